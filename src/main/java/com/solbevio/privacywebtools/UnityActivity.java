/*
 * Lets other code reach a class that is looked up by name at runtime through reflection, so this
 * code needs no compile-time link to it. The single instance `ins` forwards three-string messages
 * with call and finds the host Activity with getActivity, which caches it in `activity`.
 */
package com.solbevio.privacywebtools;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import strings.StringDecoder;

public class UnityActivity {
    public static UnityActivity ins = new UnityActivity();
    public Activity activity; 

    private UnityActivity() { 

    }

    public boolean call(String name, String fun, String param) {
        try {
            Class<?> c = Class.forName(StringDecoder.decode(""));
            Method unitySendMessage = c.getMethod(StringDecoder.decode(""), 
                    String.class, String.class, String.class); 
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method.
            unitySendMessage.invoke(c, name, fun, param); 

            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | 
                InvocationTargetException e) {
            // Lookup or invocation failures return false, so callers can go on without the message
            // having been delivered.
            return false; 
        } 
    }

    

    public Activity getActivity() {
        // The cached or directly assigned activity skips reflection. If the lookup fails, null is
        // returned and the next call tries again.
        if (activity == null) {
            try {
                Class<?> c = Class.forName(StringDecoder.decode(""));

                activity = (Activity)c.getDeclaredField(StringDecoder.decode("")).get(c); 

            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {

            } 
        }

        return activity; 
    }



}
