package com.miralor.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches small files (offer images) one after the other into a given file, then lets the listener check it. */
public class FileDownloadCallback {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Listener2 {
        /** the length the file must have, or 0 for any */
        int getExpectedLength();

        boolean verify(String url, File file);

        void onVerified(String url, File file);
    }

    public static void enqueue2(Context context, final String url, final File file, final Listener2 listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!fetch(url, file) || (listener.getExpectedLength() > 0 && file.length() != listener.getExpectedLength())) {
                    file.delete();
                }
                if (listener.verify(url, file)) {
                    listener.onVerified(url, file);
                }
            }
        });
    }

    private static boolean fetch(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
