/*
 * Runs a Callable on the main thread. On the main thread it runs directly and synchronously, and
 * its exceptions are dropped; on any other thread it is scheduled through Bolts on the UI thread
 * executor and not waited on.
 */
package app.util;

import android.os.Looper;

import bolts.Task;

import java.util.concurrent.Callable;

public class ThreadUtils {

    /**
     * A thread without a Looper gets null here and so counts as not main.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnMainThread(Callable callable) {
        if (isMainThread()) {
            try {
                callable.call();
            } catch (Exception ignored) {
            }
        } else {
            Task.call(callable, Task.UI_THREAD_EXECUTOR);
        }
    }
}
