package org.galvalor.stark.core.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.galvalor.stark.core.strategy.StrategyDbHelper;
import org.galvalor.stark.core.h.tracking.TrackingDao;

public class TrackingManager {

    private static TrackingManager instance;
    private Context context;
    private HandlerThread thread;
    private Handler handler;

    public static TrackingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategyDbHelper.class) {
                if (instance == null) {
                    instance = new TrackingManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TrackingManager(Context context) {
        this.context = context;
        thread = new HandlerThread("Tracking_Init");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                restoreEntries();
            }
        };
    }

    private void restoreEntries() {
        HashMap<String, TrackingEntry> trackingRecordMap = TrackingDao.Companion.getInstance(context).getTrackRecords();
        ConcurrentHashMap<String, TrackingEntry> entryMap = TrackingManager2.Companion.getInstance(context).getPendingRecords();
        entryMap.putAll(trackingRecordMap);
        if (entryMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, TrackingEntry> entry:entryMap.entrySet()){
            TrackingEntry trackingEntry = entry.getValue();
            ArrayList<String> urls = new ArrayList<>();
            urls.add(trackingEntry.getUrl());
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
            TrackingReporter.INSTANCE.sendUrlsSync(urls,context,null,trackingEntry.getType(),delay);

        }
    }


    public void triggerRestore(){
        handler.sendEmptyMessage(0);
    }
}
