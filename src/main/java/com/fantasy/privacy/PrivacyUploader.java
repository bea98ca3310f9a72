package com.fantasy.privacy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Keeps the user's choice about personalized ads: stores it (prefs "fantasy_privacy", key "personalized_ad_agree",
 * which org.velraria.AdConsent reads), tells the ad SDK (broadcast "fantasy.google.ad.agree", data id MDS_2001,
 * status 1/0, handled by stark's AgreeBroadcastReceiver) and posts it to the privacy server.
 */
public final class PrivacyUploader {
    public static final String PREFS_NAME = "fantasy_privacy";
    public static final String KEY_AGREE = "personalized_ad_agree";
    public static final String KEY_TIME = "personalized_ad_time";
    private static final String TAG = "PrivacyUploader";

    private static volatile String serverUrl;

    private PrivacyUploader() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void updateAgreement(Context context, final boolean agree) {
        final long time = System.currentTimeMillis();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AGREE, agree).putLong(KEY_TIME, time).apply();
        context.sendBroadcast(new Intent("fantasy.google.ad.agree").setPackage(context.getPackageName())
                .putExtra("extra_dataid", "MDS_2001").putExtra("extra_status", agree ? 1 : 0));
        final String url = serverUrl;
        final String pkg = context.getPackageName();
        if (url == null) {
            return;
        }
        new Thread("privacy-upload") {
            @Override
            public void run() {
                upload(url, pkg, agree, time);
            }
        }.start();
    }

    private static void upload(String url, String pkg, boolean agree, long time) {
        HttpURLConnection conn = null;
        try {
            byte[] body = ("pkg=" + URLEncoder.encode(pkg, "UTF-8") + "&agree=" + (agree ? 1 : 0) + "&time=" + time).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            Log.i(TAG, "agreement " + agree + " -> " + conn.getResponseCode());
        } catch (Exception e) {
            Log.w(TAG, "agreement upload failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
