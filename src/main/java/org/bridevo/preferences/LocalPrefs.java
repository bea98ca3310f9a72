/*
 * Static helpers that each open one named private preference file from the application context and
 * do a single SharedPreferences operation on it, keeping no handle between calls. Single-key
 * writes, remove and clear end with apply. The bulk writers putAll and putBundle gather every
 * entry in one editor and end with commit. Calls may come in any order, since each one opens the
 * store anew.
 */
package org.bridevo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class LocalPrefs {
    /**
     * Prefers the application context and falls back to the given context when
     * getApplicationContext returns null, so a store can still be opened in that case.
     */
    private static final SharedPreferences prefsFor(Context context, String name) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }

        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The map reflects the in-memory state, so it includes writes made through apply that are not
     * yet flushed to disk.
     */
    public static Map<String, ?> getAll(Context context, String preferencesName) {
        SharedPreferences prefs = prefsFor(context, preferencesName);

        return prefs.getAll();
    }

    public static String getString(Context context, String preferencesName, String key, String defaultValue) {
      return prefsFor(context, preferencesName).getString(key, defaultValue);
    }

    /**
     * Unlike the other getters this one takes no default, so an absent key yields null.
     */
    public static Set<String> getStringSet(Context context, String preferencesName, String key) {
      return prefsFor(context, preferencesName).getStringSet(key, null);
    }

    public static int getInt(Context context, String preferencesName, String key, int defaultValue) {
      return prefsFor(context, preferencesName).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String preferencesName, String key, long defaultValue) {
      return prefsFor(context, preferencesName).getLong(key, defaultValue);
    }

    public static float getFloat(Context context, String preferencesName, String key, float defaultValue) {
      return prefsFor(context, preferencesName).getFloat(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String preferencesName, String key, boolean defaultValue) {
      return prefsFor(context, preferencesName).getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String preferencesName, String key, String value) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        // apply changes the in-memory store at once, so a following get in this process sees the
        // value; the disk write happens later and a failure there is not reported.
        editor.apply();
    }

    public static void putInt(Context context, String preferencesName, String key, int value) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String preferencesName, String key, long value) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(key, value);
        editor.apply();
    }

    public static void putFloat(Context context, String preferencesName, String key, float value) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String preferencesName, String key, boolean value) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putStringSet(Context context, String preferencesName, String key, Set<String> value) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putStringSet(key, value);
        editor.apply();
    }

    public static void remove(Context context, String preferencesName, String key) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(key);
        editor.apply();
    }

    /**
     * The Map is raw, and each key is cast to String, so a non-String key throws
     * ClassCastException before commit and nothing from the call is saved. Only Integer, Long,
     * Float, Boolean, String and null values are written; others are skipped silently. Example:
     * {"a"=1, "b"=2.0, "c"=null} stores a as an int, skips the Double b, and passes c's null to
     * putString, which removes c.
     */
    public static void putAll(Context context, String preferencesName, Map values) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        for (Object key : values.keySet()) {
            Object value = values.get(key);
            if (value instanceof Integer) {
                editor.putInt((String) key, (int) value);
            } else if (value instanceof Long) {
                editor.putLong((String) key, (long) value);
            } else if (value instanceof Float) {
                editor.putFloat((String) key, (float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean((String) key, (boolean) value);
            } else if (value == null || value instanceof String) {
                editor.putString((String) key, (String) value);
            }
        }

        // commit writes synchronously and returns whether it succeeded, but that result is dropped
        // here, so the caller cannot tell.
        editor.commit();
    }

    /**
     * Uses the same type filter as putAll, except that null values are skipped rather than
     * clearing the key; a Double, for example, is ignored.
     */
    public static void putBundle(Context context, String preferencesName, Bundle bundle) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            }
        }

        editor.commit();
    }

    public static void clear(Context context, String preferencesName) {
        SharedPreferences prefs = prefsFor(context, preferencesName);
        SharedPreferences.Editor editor = prefs.edit();

        // Empties only the named file; other preference names are untouched.
        editor.clear();
        editor.apply();
    }

    /**
     * True for a stored key whatever type its value has.
     */
    public static boolean contains(Context context, String preferencesName, String key) {
        SharedPreferences prefs = prefsFor(context, preferencesName);

        return prefs.contains(key);
    }
}
