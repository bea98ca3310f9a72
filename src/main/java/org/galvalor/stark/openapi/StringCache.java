/*
 * Process-wide in-memory string map; the Context arguments are ignored and entries last until the
 * process ends.
 */
package org.galvalor.stark.openapi;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StringCache {

    private static final Map<String,String> cache = new ConcurrentHashMap<String,String>();
    /**
     * ConcurrentHashMap rejects a null key or value with NullPointerException.
     */
    public static void put(Context context,String key,String value){
        cache.put(key,value);
    }

    public static String get(Context context,String key){
        return cache.get(key);
    }

}
