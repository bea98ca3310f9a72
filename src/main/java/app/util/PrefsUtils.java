/*
 * Reads and writes long and int values in the app's private preferences file "nox_pref", fetching
 * it from the context on every call. Writes use apply, so they show up in memory at once and reach
 * disk asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static SharedPreferences getPrefs(Context cxt) {
        return cxt.getSharedPreferences("nox_pref", Context.MODE_PRIVATE);
    }

    public static long getLong2(Context cxt, String key, long defValue) {
        return getPrefs(cxt).getLong(key, defValue);
    }

    /**
     * Throws ClassCastException if key holds a value of another type.
     */
    public static int getInt2(Context cxt, String key, int defValue) {
        return getPrefs(cxt).getInt(key, defValue);
    }

    public static void putLong(Context cxt, String key, long value) {

        SharedPreferences sp = getPrefs(cxt);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putInt(Context cxt, String key, int value) {

        SharedPreferences sp = getPrefs(cxt);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

}
