package org.dorravio.api.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自身的小型配置存储
 */
public class PrefsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dorravio_device", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
