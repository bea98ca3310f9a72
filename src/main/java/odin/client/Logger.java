package odin.client;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Odin";

    private Logger() {
    }

    public static void logException(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void logEvent(OdinClient client, String name) {
        Log.i(TAG, "event " + name);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
