package com.gardevio.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The daemons' start bookkeeping (last start time, starts that did not survive), in prefs "gardevio_daemon"
 * (with the config's tag appended once DaemonManager was given a config).
 */
public final class DaemonPrefs {
    private static final String NAME = "gardevio_daemon";
    private static final String KEY_LAST_START = "last_start";
    private static final String KEY_CRASH_COUNT = "crash_count";
    private static volatile String name = NAME;

    private DaemonPrefs() {
    }

    public static void init(Context context, String tag) {
        name = tag == null ? NAME : NAME + "_" + tag;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static long getLastStartTime(Context context) {
        return getPrefs(context).getLong(KEY_LAST_START, 0);
    }

    public static void putLastStartTime(SharedPreferences.Editor editor, long time) {
        editor.putLong(KEY_LAST_START, time);
    }

    public static int getCrashCount(Context context) {
        return getPrefs(context).getInt(KEY_CRASH_COUNT, 0);
    }

    public static void putCrashCount(SharedPreferences.Editor editor, int count) {
        editor.putInt(KEY_CRASH_COUNT, count);
    }
}
