package odin.client;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.flatbuffers.Table;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import odin.foreground.UsageRecord;
import odin.store.AppRecord;
import odin.store.EntryStore;
import odin.store.PendingItem;

import org.elrotec.OdinServerConfig;

/**
 * OdinService's work, off the main thread: keeps the app list (table "a") in step with the installed packages, stores
 * the foreground usage of the last day and a pending item given in the intent (table "d"), then sends the app list to
 * the stable-device URL, the usage records to the dynamic-device URL and the events to the user-info URL. Sent rows
 * are deleted; on failure they stay for the next start. Body: for each record its type and length (ints) and the
 * flatbuffers bytes.
 */
public class ServiceHelper {
    public static final String EXTRA_ITEM = "odin.item";
    private static final int TYPE_APP = 6;
    private static final int TYPE_USAGE = 9;
    private static final int TYPE_EVENT = 25;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public int handleStartCommand(Intent intent, int flags, final int startId) {
        if (OdinClient.getInstance().getContext() == null) {
            OdinClient.getInstance().init(service);
        }
        final PendingItem item = intent == null ? null : (PendingItem) intent.getParcelableExtra(EXTRA_ITEM);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    collect(item);
                } catch (Throwable t) {
                    Logger.logException(t);
                }
                service.stopSelf(startId);
            }
        });
        return Service.START_NOT_STICKY;
    }

    private void collect(PendingItem item) {
        OdinServerConfig config = OdinClient.getInstance().getServerConfig();
        if (config == null) {
            Logger.log("no server config registered, nothing collected");
            return;
        }
        EntryStore store = new EntryStore(service);
        if (item != null && item.isValid()) {
            store.insertMessage(item.toMessage(), TYPE_EVENT);
        }
        List<AppRecord> apps = updateApps(store);
        store.replaceAll(readUsage());
        EntryStore.QueryResult result = store.queryByTypes(new int[]{TYPE_USAGE, TYPE_EVENT});
        // expired rows
        store.saveItems(result.getIds());

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (AppRecord app : apps) {
            frame(body, TYPE_APP, app.toBytes());
        }
        post(config.getDeviceStableUrl(), body.toByteArray());
        sendType(store, result, TYPE_USAGE, config.getDeviceDynamicUrl());
        sendType(store, result, TYPE_EVENT, config.getUserInfoUrl());
    }

    private List<AppRecord> updateApps(EntryStore store) {
        PackageManager pm = service.getPackageManager();
        List<AppRecord> stored = store.loadEntries();
        ArrayList<AppRecord> toAdd = new ArrayList<>();
        ArrayList<AppRecord> toUpdate = new ArrayList<>();
        ArrayList<AppRecord> toDelete = new ArrayList<>(stored);
        for (PackageInfo pi : pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
            AppRecord rec = new AppRecord(pm, new OdinFacade.PackageInfo2(pm, pi));
            AppRecord old = null;
            for (AppRecord s : stored) {
                if (rec.getAppName().equals(s.getAppName())) {
                    old = s;
                }
            }
            if (old == null) {
                toAdd.add(rec);
            } else {
                toDelete.remove(old);
                if (!old.equals(rec)) {
                    rec.setRowId(old.getRowId());
                    toUpdate.add(rec);
                }
            }
        }
        store.applyChanges(toAdd, toUpdate, toDelete);
        return store.loadEntries();
    }

    private List<UsageRecord> readUsage() {
        UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - DAY_MS, now);
        HashMap<String, Long> started = new HashMap<>();
        List<UsageRecord> records = new ArrayList<>();
        UsageEvents.Event e = new UsageEvents.Event();
        while (events != null && events.getNextEvent(e)) {
            String className = e.getClassName() == null ? "" : e.getClassName();
            String key = e.getPackageName() + "/" + className;
            if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                started.put(key, e.getTimeStamp());
            } else if (e.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                Long start = started.remove(key);
                if (start != null) {
                    records.add(new UsageRecord(e.getPackageName(), className, start, e.getTimeStamp()));
                }
            }
        }
        // the store keeps only records newer than the last one stored, so they go in start order
        Collections.sort(records, new Comparator<UsageRecord>() {
            @Override
            public int compare(UsageRecord a, UsageRecord b) {
                return Long.compare(a.getStartTime(), b.getStartTime());
            }
        });
        return records;
    }

    private void sendType(EntryStore store, EntryStore.QueryResult result, int type, String url) {
        ArrayList<Table> items = result.getIdsByType().get(type);
        if (items == null || items.isEmpty()) {
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Table table : items) {
            frame(body, type, table.getByteBuffer().array());
        }
        if (post(url, body.toByteArray())) {
            store.saveItems(new ArrayList<Integer>(result.getItemsByType().get(type)));
        }
    }

    private static void frame(ByteArrayOutputStream body, int type, byte[] data) {
        try {
            DataOutputStream out = new DataOutputStream(body);
            out.writeInt(type);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    private static boolean post(String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            Logger.log("upload " + url + " (" + body.length + " bytes) -> " + code);
            return code / 100 == 2;
        } catch (IOException e) {
            Logger.log("upload " + url + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
