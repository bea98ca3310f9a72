package org.galvalor.stark.core.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Reflection;

/**
 * 统计数据管理类，保存未发送成功的上报数据，并在后台线程中延时执行任务
 */
@SuppressLint("StaticFieldLeak")
public final class TrackingManager {

    private static TrackingManager INSTANCE;
    public static final Companion Companion = new Companion();

    private Context context;
    private HandlerThread handlerThread;
    private Handler handler;

    public final ConcurrentHashMap<String, TrackingEntry> getPendingRecords() {
        return this.pendingRecords;
    }

    public final void postDelayed(Runnable runnable, long j) {
        if (this.handler == null) {
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper()) {
            };
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(runnable, j);
        }
    }

    private TrackingManager(Context context) {
        this.context = context;
        pendingRecords = new ConcurrentHashMap<>();
        handlerThread = new HandlerThread("stark_tracking_thread");
    }

    public static final void setInstance(TrackingManager sTrackingManager) {
        INSTANCE = sTrackingManager;
    }

    public static final TrackingManager getInstance() {
        return INSTANCE;
    }

    private ConcurrentHashMap<String, TrackingEntry> pendingRecords;

    @SuppressWarnings("WeakerAccess")
    public static final class Companion {
        private Companion() {
        }

        public final TrackingManager obtain(Context context) {
            if (getInstance() == null) {
                synchronized (Reflection.getOrCreateKotlinClass(TrackingManager.class)) {
                    if (getInstance() == null) {
                        Context applicationContext = context.getApplicationContext();
                        setInstance(new TrackingManager(applicationContext));
                    }
                }
            }
            TrackingManager instance = getInstance();
            return instance;
        }
    }
}
