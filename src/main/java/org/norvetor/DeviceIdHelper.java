/*
 * Starts a device-ID library once and guards every later call with three flags. init loads the
 * library's Main class on the main thread and initializes the library on a background thread.
 * sdkReady becomes true only after Main.init returns, and initialized only after setStore. setData
 * and queryId need started and sdkReady, while onEvent needs sdkReady and initialized, so calls
 * made before the thread finishes return -1 or null.
 */
package org.norvetor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.shuzilm.core.Main;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.common.sdk.utils.Stats;

public class DeviceIdHelper {
    private static boolean sdkReady = false;
    private static boolean initialized = false;
    private static AtomicBoolean started = new AtomicBoolean();
    private static AtomicBoolean enabled = new AtomicBoolean(true);

    public static void init(final Context context, String id, final String store) {
        if (!enabled.get()) {
            return;
        }
        // getAndSet lets only the first caller continue; every later call returns at once, even if
        // the first initialization failed.
        if (started.getAndSet(true)) {
            return;
        }
        // On the main thread the class is loaded directly; on any other thread the load is posted
        // to the front of the main thread's queue.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadMainClass();
        } else {
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    loadMainClass();
                }
            });
        }
        new Thread("SMI") {
            @Override
            public void run() {
                Stats.track(context, "du");
                try {
                    Main.init(context, "YOUR_SHUZILM_API_KEY");
                    sdkReady = true;
                    // Store, id and the first query are sent only when both values are given; any
                    // Throwable from the library is swallowed, so sdkReady stays false if
                    // Main.init throws.
                    if (store != null && id != null) {
                        setStore(context, store);
                        setData("id", id);
                        queryId(context, store, null);
                    }
                } catch (Throwable ignore) {
                }
            }
        }.start();
    }

    private static void loadMainClass() {
        try {
            Class.forName("cn.shuzilm.core.Main");
        } catch (Throwable ignore) {
        }
    }

    public static void setStore(Context context, String store) {
        if (!enabled.get() || !started.get()) {
            return;
        }
        Main.setConfig("store", store);
        initialized = true;
    }

    public static Map onEvent(Context context, String eventName, String eventNameStr, String eventFlag, BaseDeviceListener listener) {
        if (!enabled.get() || !sdkReady || !initialized) {
            return null;
        }
        return Main.onEvent(context, eventName, eventNameStr, eventFlag, 1, listener);
    }

    /**
     * Returns -1 when the library is not ready, otherwise whatever the library returns.
     */
    public static int setData(String key, String value) {
        if (!enabled.get() || !started.get() || !sdkReady) {
            return -1;
        }
        return Main.setData(key, value);
    }

    public static String queryId(Context context, String scence, String scence2) {
        if (!enabled.get() || !started.get() || !sdkReady) {
            return null;
        }
        return Main.getQueryID(context, scence, scence2);
    }
}
