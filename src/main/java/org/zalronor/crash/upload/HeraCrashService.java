package org.zalronor.crash.upload;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import app.crash.core.CrashFileCleaner;
import app.crash.core.CrashFiles;
import app.crash.core.CrashReportBuilder;
import app.crash.core.GuardPrefs;
import app.crash.core.ReportPayload;
import app.crash.util.AppUtils2;

/**
 * Runs in Hera's own process: stores the new report as a zip under files/hera, drops old reports, and, once the
 * user agreed to send reports, uploads every pending report (deleted when the server took it, kept otherwise).
 * Tells the app's process by the broadcast "org.zalronor.crashguard.check" whether everything was sent.
 */
public class HeraCrashService extends IntentService {
    private static final String TAG = "hera.upload";

    public HeraCrashService() {
        super("HeraCrashService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        CrashUploadInfo info = (CrashUploadInfo) intent.getSerializableExtra("upload_bean");
        if (info == null) {
            return;
        }
        if (info.reportBuilder != null) {
            saveReport(info);
        }
        CrashFiles.cleanOldReports(this);
        CrashFileCleaner.trimCrashReports(this);
        CrashFileCleaner.trimLogFiles(this);

        boolean allSent = true;
        if (GuardPrefs.isPrivacyAgreed(this)) {
            for (File zip : CrashFileCleaner.listCrashReports(this)) {
                try {
                    if (upload(info, readFile(zip))) {
                        zip.delete();
                    } else {
                        allSent = false;
                    }
                } catch (IOException e) {
                    allSent = false;
                }
            }
            Iterator<ReportPayload> it = CrashFileCleaner.reportIterator(this, info);
            while (it.hasNext()) {
                ReportPayload payload = it.next();
                if (payload != null && upload(info, payload.archive)) {
                    it.remove();
                } else {
                    allSent = false;
                }
            }
        } else {
            allSent = false;
        }

        Intent check = new Intent("org.zalronor.crashguard.check");
        check.setPackage(getPackageName());
        check.putExtra("result", allSent);
        check.putExtra("process", intent.getStringExtra("process"));
        sendBroadcast(check);
    }

    // writes the report as files/hera/<report folder>.zip and remembers its entries for de-duplication
    private void saveReport(CrashUploadInfo info) {
        CrashReportBuilder report = info.reportBuilder;
        File zip = CrashFiles.getReportZip(this, report.getDir());
        CrashFileCleaner.writeReport(this, report, zip);
        try {
            long seconds = Long.parseLong(AppUtils2.stripExtension(zip.getName())) / 1000;
            report.deliverReports(this, readFile(zip), info.crashTag + "_" + seconds);
        } catch (IOException | NumberFormatException e) {
        }
        report.clearDirectory();
    }

    private boolean upload(CrashUploadInfo info, byte[] zip) {
        HttpURLConnection conn = null;
        try {
            Uri.Builder builder = Uri.parse(info.serverUrl).buildUpon();
            String[] params = {"tag", info.crashTag, "app", info.appLabel, "ver", info.appVersionName,
                    "vc", info.versionCode, "cid", info.clientId, "ch", info.channelId};
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    builder.appendQueryParameter(params[i], params[i + 1]);
                }
            }
            String url = builder.build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/zip");
            conn.setFixedLengthStreamingMode(zip.length);
            OutputStream out = conn.getOutputStream();
            out.write(zip);
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AppUtils2.copyStream(new FileInputStream(file), bos);
        return bos.toByteArray();
    }
}
