/*
 * Exposes one MMKV key-value store through static typed getters and setters, with booleans passed
 * as ints: any nonzero int means true, and reads return 1 or 0. setMainActivity must run before
 * Init, because Init hands the stored activity to MMKV.initialize as its context. Init then opens
 * the store named kvid in single-process mode into defKV, which every read, write and remove call
 * shares, so any of them called before Init throws NullPointerException. Init also registers a
 * handler that chooses recovery after integrity errors and sends MMKV's own log lines to Android
 * Log.
 */
package com.solbevio.mmkv;

import android.app.Activity;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import strings.StringDecoder;

public class MMKVHelper {


    /**
     * Shared store for all calls; null until Init assigns it.
     */
    private static MMKV defKV;
    /**
     * Context given to MMKV.initialize; only setMainActivity sets it, so Init needs it set first.
     */
    private static Activity currentactivity;
    /**
     * The int default becomes a boolean on the way in, so GetBool("k", 5) on a missing key returns
     * 1.
     */
    public static int GetBool(String key, int defValue) {
        return defKV.decodeBool(key, defValue != 0) ? 1 : 0;
    }
    /**
     * Reports presence as 1 or 0 rather than a boolean.
     */
    public static int ContainsKey(String key) {
            return defKV.containsKey(key) ? 1 : 0;
    }

    public static String GetString(String key, String defValue) {
        
            return defKV.decodeString(key, defValue);
    }

    public static long GetLong(String key, long defValue) {
        
         return defKV.decodeLong(key, defValue);
    }

    public static int GetInt(String key, int defValue) {
       
        return defKV.decodeInt(key, defValue);
    }

    public static double GetDouble(String key, double defValue) {
        
        return defKV.decodeDouble(key, defValue);
    }

    public static float GetFloat(String key, float defValue) {
        
         return defKV.decodeFloat(key, defValue);
    }

    public static byte[] GetBytes(String key, byte[] defValue) {
        
        return defKV.decodeBytes(key, defValue);
    }


    /**
     * Any nonzero value is stored as true, so SetBool("k", -1) followed by GetBool("k", 0) returns
     * 1.
     */
    public static void SetBool(String key, int value) {
        
        defKV.encode(key, value != 0);
    }

    public static void SetString(String key, String value) {
       
        defKV.encode(key, value);
    }

    public static void SetLong(String key, long value) {
        
        defKV.encode(key, value);
    }
    public static void SetInt(String key, int value) {
       defKV.encode(key, value);
    }

    public static void SetDouble(String key, double value) {
        defKV.encode(key, value);
    }
    public static void SetFloat(String key, float value) {
        defKV.encode(key, value);
    }
    public static void SetBytes(String key, byte[] value) {
        defKV.encode(key, value);
    }





    public static void RemoveValueForKey(String key) {
        defKV.removeValueForKey(key);
    }

    public static void RemoveValuesForKeys(String[] keys) {
        defKV.removeValuesForKeys(keys);
    }

    /**
     * Empties only the store opened by Init; other MMKV instances keep their data.
     */
    public static void ClearAll() {
        defKV.clearAll();
    }


    /**
     * Initializes MMKV under rootpath with info-level logging before opening the store, since
     * mmkvWithID needs MMKV initialized.
     */
    public static void Init(String rootpath,String kvid) {

        MMKV.initialize(currentactivity, rootpath, MMKVLogLevel.LevelInfo);
        defKV = MMKV.mmkvWithID(kvid,MMKV.SINGLE_PROCESS_MODE);
        MMKV.registerHandler(new MMKVHandler() {

            // Both integrity callbacks return OnErrorRecover, so MMKV tries to keep the damaged
            // file's data instead of discarding it.
            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
                // Joins source file, line, function and message into one string, with decoded
                // separators between them.
                String realLog = StringDecoder.decode("") + file + StringDecoder.decode("") + line + StringDecoder.decode("") + function + StringDecoder.decode("") + message;
                switch (level) {
                    case LevelDebug:
                        Log.d(StringDecoder.decode(""), realLog);
                        break;
                    case LevelInfo:
                        Log.i(StringDecoder.decode(""), realLog);
                        break;
                    case LevelWarning:
                        Log.w(StringDecoder.decode(""), realLog);
                        break;
                    case LevelError:
                        Log.e(StringDecoder.decode(""), realLog);
                        break;
                    // LevelNone has no Android level of its own, so it is logged as an error.
                    case LevelNone:
                        Log.e(StringDecoder.decode(""), realLog);
                        break;
                }
            }
            
            @Override
            public boolean wantLogRedirecting() {
                return true;
            }

        });
    }
    public static void setMainActivity(Activity activity){
        currentactivity = activity;
    }

}
