/*
 * Static wrappers around SharedPreferences. Most of them use the file named "cloud", obtained
 * through PrefsProvider; getStringFrom and containsKey instead read any named file through the
 * Context. Every write uses commit, so it finishes synchronously on the calling thread, and the
 * apply lint warning is suppressed on those methods.
 */
package org.dorravio.library.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.common.base.prefs.PrefsProvider;

public final class PrefsHelper {
    public static final PrefsHelper INSTANCE = new PrefsHelper();

    private PrefsHelper() {
    }

    @SuppressLint("ApplySharedPref")
    public static void setLong(Context context, String key, long value) {
        PrefsProvider.getPreferences(context, "cloud").edit().putLong(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void setInt(Context context, String key, int value) {
        PrefsProvider.getPreferences(context, "cloud").edit().putInt(key, value).commit();
    }

    /**
     * Copies only Integer, Long, String and Boolean values; null values and values of any other
     * type are skipped. All puts share one editor and one commit, so they are written together.
     */
    @SuppressLint("ApplySharedPref")
    public static void saveBundle(Context context, Bundle bundle) {
        SharedPreferences.Editor editor = PrefsProvider.getPreferences(context, "cloud").edit();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            }
        }
        editor.commit();
    }

    public static long getLong(Context context, String key, long def) {
        return PrefsProvider.getPreferences(context, "cloud").getLong(key, def);
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    public static int getInt(Context context, String key) {
        return PrefsProvider.getPreferences(context, "cloud").getInt(key, 0);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return PrefsProvider.getPreferences(context, "cloud").getString(key, null);
    }

    public static String getStringFrom(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * An absent key counts as 0, so one key holding 500 while the other is missing gives 0, not
     * 500.
     */
    public static long getMinLong(Context context, String key, String key1) {
        SharedPreferences prefs = PrefsProvider.getPreferences(context, "cloud");
        return Math.min(prefs.getLong(key, 0L), prefs.getLong(key1, 0L));
    }

    public static boolean containsKey(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }
}
