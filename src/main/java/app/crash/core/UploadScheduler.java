/*
 * Decides when to start the upload service for pending crash reports and log files. scheduleCheck
 * posts a delayed message to a main-looper Handler, whose handleMessage runs refresh. refresh
 * starts the service when the network allows and an hour has passed since the last run. Otherwise
 * it registers a connectivity receiver that schedules another check a second after each change. A
 * check receiver handles the upload result broadcast, and receiver fields are nulled on unregister
 * so each one is registered at most once.
 */
package app.crash.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.VisibleForTesting;

import app.crash.config.CrashConfig;
import app.crash.ui.CrashComponents;
import app.crash.util.AppUtils2;

/**
 * Decides when Hera should trigger the upload service. It watches connectivity changes
 * and delegates to the upload service when conditions are met.
 */
class UploadScheduler {

    private final Context context;
    private final CrashConfig host;
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver checkReceiver;
    @VisibleForTesting
    long lastRunMillis = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    UploadScheduler(Context context, CrashConfig host) {
        this.context = context;
        this.host = host;
    }

    void scheduleCheck(long delayMs) {
        // Nothing is scheduled until privacy consent is stored; each call queues its own refresh.
        if (GuardPrefs.isPrivacyAgreed(context)) {
            handler.sendEmptyMessageDelayed(1, delayMs);
        }
    }

    void markRunStart() {
        // Setting this pushes the next upload back by one hour from now.
        lastRunMillis = System.currentTimeMillis();
    }

    @VisibleForTesting
    @SuppressLint("DefaultLocale")
    void refresh() {
        int crashCount = CrashFileCleaner.listCrashReports(context).size();
        int logCount = CrashFileCleaner.listLogFiles(context).size();
        int totalCount = crashCount + logCount;
        // With nothing pending, connectivity changes stop triggering checks.
        if (totalCount == 0) {
            unregisterNetworkReceiver();
            return;
        }

        if (checkReceiver == null) {
            checkReceiver = new CheckReceiver();
            context.registerReceiver(checkReceiver, new IntentFilter("org.zalronor.crashguard.check"));
        }

        AppUtils2.NetworkType networkType = AppUtils2.getNetworkType(context);
        // Cellular allows an upload only with fewer than 3 pending files, while Wi-Fi always
        // allows one. Example: 2 reports and 1 log on cellular total 3, so it waits for a network
        // change.
        boolean downloadable = (networkType == AppUtils2.NetworkType.CELLAR && totalCount < 3)
                || (networkType == AppUtils2.NetworkType.WIFI);
        long now = System.currentTimeMillis();
        // More than 3,600,000 ms must have passed since lastRunMillis.
        boolean interval = 1 * 3600 * 1000 < now - lastRunMillis;

        if (downloadable && interval) {
            lastRunMillis = now;
            unregisterNetworkReceiver();
            startUploadService();
        } else {
            registerNetworkReceiver();
        }
    }

    private void startUploadService() {
        Intent service = new Intent(context, CrashComponents.getServiceClass());
        CrashHandler.putUploadBean(service, AppUtils2.CrashType.NORMAL, null, host);
        service.putExtra("process", AppUtils2.getProcessName());
        // Any Throwable from startService is swallowed, so a refused start is not reported here.
        try {
            context.startService(service);
        } catch (Throwable ignored) {
        }
    }

    private class CheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result counts as uploading. The receiver keeps waiting for connectivity
            // only when the upload did not run and the broadcast came from this process or a
            // process name is unknown; otherwise both receivers are dropped.
            boolean uploading = intent.getBooleanExtra("result", true);
            String sender = intent.getStringExtra("process");
            String receiver = AppUtils2.getProcessName();
            if (!uploading && (sender == null || receiver == null || receiver.equals(sender))) {
                registerNetworkReceiver();
            } else {
                context.unregisterReceiver(checkReceiver);
                checkReceiver = null;
                unregisterNetworkReceiver();
            }
        }
    }

    private void registerNetworkReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterNetworkReceiver() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and other actions are ignored. The 1 s recheck goes through
            // scheduleCheck, so it still needs privacy consent.
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            scheduleCheck(1000);
        }
    }
}
