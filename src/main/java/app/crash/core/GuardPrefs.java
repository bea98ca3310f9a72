/*
 * Static helpers over a single SharedPreferences file that holds crash-handling state: a crash
 * counter, the last crash and upgrade times, the privacy consent flag, and the current and
 * previous app version. Each call opens the file by name, so no instance or setup is needed. Most
 * writes use apply, which returns before the disk write. saveCrashTime, saveUpgradeTime and
 * setPrivacyAgreed use commit, which writes before returning.
 */
package app.crash.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Centralized access point for Crash Guard's preference-based state.
 */
public final class GuardPrefs {

    /**
     * The generic getters and putters accept any key in this file, so they can read or overwrite
     * the named keys below.
     */
    private static final String PREFS_NAME = "c_g_s";
    private static final String KEY_APP_VER_NAME = "a_v";
    private static final String KEY_APP_VER_CODE = "a_v_c";
    private static final String KEY_LAST_CRASH_TIME = "l_crash_time";
    private static final String KEY_UPGRADE_TIME = "u_g_t";
    private static final String KEY_PRIVACY_AGREE = "hera_privacy_agree";
    private static final String KEY_CRASH_COUNT = "cc";
    private static final String KEY_LAST_APP_VER_NAME = "l_a_v";
    private static final String KEY_LAST_APP_VER_CODE = "l_a_v_c";

    // ---- Crash counter ----

    public static void incrementCrashCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first call stores 1.
        int count = prefs.getInt(KEY_CRASH_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_CRASH_COUNT, count).apply();
    }

    public static void clearCrashCount(Context context) {
        // Removing the key makes getCrashCount return 0 again.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().remove(KEY_CRASH_COUNT).apply();
    }

    public static int getCrashCount(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_CRASH_COUNT, 0);
    }

    // ---- Generic preferences ----

    public static String getStringPref(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    public static void putIntPref(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(key, value).apply();
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(key, defaultValue);
    }

    // ---- Crash timing ----

    @SuppressLint("ApplySharedPref")
    public static void saveCrashTime(Context context, long crashTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_LAST_CRASH_TIME, crashTime);
        // commit writes before returning, so the time is on disk when this call ends.
        editor.commit();
    }

    // ---- Upgrade tracking ----

    public static void saveUpgradeTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_UPGRADE_TIME, time);
        editor.commit();
    }

    public static long getUpgradeTime(Context context) {
        return getLongPref(context, KEY_UPGRADE_TIME, 0);
    }

    // ---- Privacy agreement ----

    public static boolean isPrivacyAgreed(Context context) {
        // Defaults to false until setPrivacyAgreed stores true; UploadScheduler schedules nothing
        // while this is false.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PRIVACY_AGREE, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setPrivacyAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PRIVACY_AGREE, agreed).commit();
    }

    // ---- App version tracking ----

    /**
     * Stores current version, moving previous values to the last-version fields when the version code changes.
     *
     * @return true if no version was stored yet or the version code changed
     */
    public static boolean checkAppVersion(Context context, String versionName, int versionCode) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String storedName = prefs.getString(KEY_APP_VER_NAME, null);
        boolean upgraded = false;

        // An empty stored name counts as a first run: the current version is stored and no
        // last-version fields are written.
        if (TextUtils.isEmpty(storedName)) {
            upgraded = true;
            editor.putString(KEY_APP_VER_NAME, versionName);
            editor.putInt(KEY_APP_VER_CODE, versionCode);
        } else {
            int storedCode = prefs.getInt(KEY_APP_VER_CODE, -1);
            // Only the code is compared, so a new name with the same code returns false and keeps
            // the old name. Example: stored 1.0/10 called with 1.1/11 moves 1.0 and 10 into the
            // last-version keys, stores 1.1/11 and returns true.
            if (versionCode != storedCode) {
                upgraded = true;
                editor.putString(KEY_APP_VER_NAME, versionName);
                editor.putInt(KEY_APP_VER_CODE, versionCode);
                editor.putString(KEY_LAST_APP_VER_NAME, storedName);
                editor.putInt(KEY_LAST_APP_VER_CODE, storedCode);
            }
        }

        editor.apply();
        return upgraded;
    }
}
