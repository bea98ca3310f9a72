/*
 * Sets up native crash capture once per process and handles each native crash callback. init()
 * prepares the NDK settings, creates the single instance and starts native handling with the dump
 * path and key. onNativeCrash() reports the log as a Java exception, deletes the dump file, runs a
 * post-handle step on debuggable builds and kills the process.
 */
package org.zalronor.crash.ndk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.Keep;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;

@Keep
class HeraCrashNDK {
    private static final String TAG = "hera.ndk.java";
    private static final boolean DEBUG = false;

    private static HeraCrashNDK sInstance;

    private final Context mContext;

    private HeraCrashNDK(Context context) {
        mContext = context.getApplicationContext();
    }

    @Keep
    public static void init(Context context, String crashDumpPath, String key) {
        // The class lock makes setup run once; later calls are ignored even with a different path
        // or key.
        synchronized (HeraCrashNDK.class) {
            if (sInstance == null) {
                NdkSetup.prepare(context, NdkConfig.getInstance().getSettings());

                sInstance = new HeraCrashNDK(context);
                sInstance.nativeInit(crashDumpPath, key, DEBUG);
            }
        }
    }

    @Keep
    public static void onNativeCrash(String log, String path) {
        org.zalronor.crash.CrashReporter.report(new NativeCrashException(log));

        File file = new File(path);
        if (file.exists() && file.isFile()) {
            // noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        // Requires init() to have run, since sInstance is read here; only a debuggable app's flags
        // make selfDebug true.
        boolean selfDebug = (sInstance.mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        if (selfDebug) {
            sInstance.onPostHandle();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    native void onPostHandle();

    native void nativeInit(String path, String key, boolean debug);

    public static final class NativeCrashException extends Exception {
        private final String message;

        NativeCrashException(String message) {
            super("Native crash caught by hera");
            this.message = message;

            StackTraceElement[] wstackTrace = getStackTrace();
            StackTraceElement[] newStackTrace;
            // When the top frame is onNativeCrash it is dropped, so the trace starts at its
            // caller; otherwise the frames are copied unchanged.
            if (HeraCrashNDK.class.getName().equals(wstackTrace[0].getClassName())
                    && "onNativeCrash".equals(wstackTrace[0].getMethodName())) {
                // drop the onNativeCrash frame itself
                int fromIndex = 1;
                newStackTrace = Arrays.copyOfRange(wstackTrace, fromIndex, wstackTrace.length);
            } else {
                int fromIndex = 0;
                newStackTrace = Arrays.copyOfRange(wstackTrace, fromIndex, wstackTrace.length);
            }

            setStackTrace(newStackTrace);
        }

        @Override
        public void printStackTrace() {
            super.printStackTrace();
        }

        @Override
        public void printStackTrace(PrintStream s) {
            // The native log is printed first and is followed, with no separator, by the header
            // line, which toString() fixes as backtrace java:, and then the frames.
            s.print(message);
            super.printStackTrace(s);
        }

        @Override
        public void printStackTrace(PrintWriter s) {
            s.print(message);
            super.printStackTrace(s);
        }

        @Override
        public String toString() {
            return "backtrace java:";
        }
    }
}
