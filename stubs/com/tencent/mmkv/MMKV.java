// Stand-in for Tencent MMKV (its native library does not load on a desktop JVM): a key-value store in one file per id.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One file per id under the root that initialize gets: mmkvWithID(id, mode) opens a store,
 * registerHandler(handler) sets the handler.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;

    private static String rootDir;
    private static MMKVHandler handler;

    private final File file;
    private final HashMap<String, Object> values;

    private MMKV(File file, HashMap<String, Object> values) {
        this.file = file;
        this.values = values;
    }

    /**
     * The log level is ignored here.
     */
    public static String initialize(Context context, String root, MMKVLogLevel level) {
        rootDir = root;
        new File(root).mkdirs();
        return root;
    }

    /**
     * Unlike MMKV, which shares one instance per id, each call here reads the file into a new map
     * and ignores mode, so two stores opened with one id don't see each other's writes. An
     * unreadable file opens empty whatever the handler answers, where MMKV with OnErrorRecover
     * keeps what it can read.
     */
    @SuppressWarnings("unchecked")
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, mmapID);
        HashMap<String, Object> values = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                MMKVHandler h = handler;
                if (h == null || h.onMMKVCRCCheckFail(mmapID) != MMKVRecoverStrategic.OnErrorRecover) {
                    values = new HashMap<>();
                }
            }
        }
        return new MMKV(file, values);
    }

    public static void registerHandler(MMKVHandler mmkvHandler) {
        handler = mmkvHandler;
    }

    /**
     * Each write rewrites the whole map to the file, and encode returns true even when that save
     * fails, unlike MMKV.
     */
    private synchronized void put(String key, Object value) {
        values.put(key, value);
        save();
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (IOException e) {
            MMKVHandler h = handler;
            if (h != null && h.wantLogRedirecting()) {
                h.mmkvLog(MMKVLogLevel.LevelError, file.getName(), 0, "save", String.valueOf(e));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key, T defaultValue) {
        Object v = values.get(key);
        if (v == null || (defaultValue != null && !defaultValue.getClass().isInstance(v))) {
            return defaultValue;
        }
        return (T) v;
    }

    public boolean encode(String key, boolean value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, String value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, long value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, int value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, double value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, float value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, byte[] value) {
        put(key, value);
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        Object v;
        synchronized (this) {
            v = values.get(key);
        }
        return v instanceof String ? (String) v : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return get(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return get(key, defaultValue);
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        Object v;
        synchronized (this) {
            v = values.get(key);
        }
        return v instanceof byte[] ? (byte[]) v : defaultValue;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    public synchronized void removeValuesForKeys(String[] keys) {
        for (String key : keys) {
            values.remove(key);
        }
        save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }
}
