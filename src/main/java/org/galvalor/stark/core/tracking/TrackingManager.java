/*
 * Lazily created process singleton that keeps a concurrent map of tracking entries awaiting
 * delivery, plus one background HandlerThread. triggerRestore sends a message, and handling it
 * merges TrackingDao's records into the map and resends each through
 * TrackingReporter.sendUrlsSync. TrackingEntry.scheduleRetry posts its delayed retries to the same
 * thread, so restores and retries run one at a time in the order they come due. Companion only
 * forwards to getInstance.
 */
package org.galvalor.stark.core.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.galvalor.stark.core.h.tracking.TrackingDao;

/**
 * 统计数据管理类，保存未发送成功的上报数据，并在后台线程中延时执行任务
 */
public final class TrackingManager {

    private static TrackingManager instance;
    public static final Companion Companion = new Companion();
    private Context context;
    private HandlerThread thread;
    private Handler handler;
    private ConcurrentHashMap<String, TrackingEntry> pendingRecords;

    /**
     * Creates the instance once, from the application context. The first caller's context is the
     * one kept, and later contexts are ignored.
     */
    public static TrackingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new TrackingManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TrackingManager(Context context) {
        this.context = context;
        pendingRecords = new ConcurrentHashMap<>();
        // The thread is started before its Looper is read, since getLooper waits for a started
        // thread's looper.
        thread = new HandlerThread("Tracking_Init");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message triggers a restore; its what value and contents are ignored.
                restoreEntries();
            }
        };
    }

    private void restoreEntries() {
        HashMap<String, TrackingEntry> trackingRecordMap = TrackingDao.Companion.getInstance(context).getTrackRecords();
        ConcurrentHashMap<String, TrackingEntry> entryMap = getPendingRecords();
        // putAll replaces in-memory entries that have the same URL with the stored ones. The loop
        // then walks every entry in the map, including ones added earlier, not only the restored
        // ones.
        entryMap.putAll(trackingRecordMap);
        if (entryMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, TrackingEntry> entry:entryMap.entrySet()){
            TrackingEntry trackingEntry = entry.getValue();
            ArrayList<String> urls = new ArrayList<>();
            urls.add(trackingEntry.getUrl());
            // Each restore counts as an attempt. A stored count of 0 becomes 1 and sends with
            // 10000, 1 becomes 2 with 60000, and 2 becomes 3 with 300000. Any higher count keeps
            // 10000.
            trackingEntry.setRetryCount(trackingEntry.getRetryCount() + 1);
            int delay = 10000;
            switch (trackingEntry.getRetryCount()) {
                case 1:
                    delay = 10000;
                    break;
                case 2:
                    delay = 60000;
                    break;
                case 3:
                    delay = 300000;
                    break;
            }
            // Called on the tracking thread for each entry in turn, with a fresh single-URL list.
            TrackingReporter.INSTANCE.sendUrlsSync(urls,context,null,trackingEntry.getType(),delay);

        }
    }


    public void triggerRestore(){
        // Callable from any thread; the restore itself runs later on the tracking thread.
        handler.sendEmptyMessage(0);
    }

    public final ConcurrentHashMap<String, TrackingEntry> getPendingRecords() {
        return this.pendingRecords;
    }

    /**
     * The runnable runs on the tracking thread after j milliseconds.
     */
    public final void postDelayed(Runnable runnable, long j) {
        handler.postDelayed(runnable, j);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * obtain and getInstance both end at TrackingManager.getInstance, so every route shares
         * one instance.
         */
        public final TrackingManager obtain(Context context) {
            return TrackingManager.getInstance(context);
        }

        public final TrackingManager getInstance(Context context) {
            return obtain(context);
        }
    }
}
