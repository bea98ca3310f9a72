package com.miralor.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A downloader as an app gives one to Nox: a download ends when the test says, with the bytes it gives. */
public class QueuedDownloader extends AbstractDownloader {
    public final Map<Long, String> urls = new HashMap<>();
    public final Map<Long, File> files = new HashMap<>();
    public final Map<Long, Integer> status = new HashMap<>();
    private long nextId = 1;

    @Override
    public void cancel(Context context, long id) {
        status.remove(id);
    }

    @Override
    public long enqueue(Context context, String url, String dir, String name, String title, boolean visible, boolean wifiOnly) {
        return enqueue(context, url, dir, name, visible, wifiOnly);
    }

    @Override
    public long enqueue(Context context, String url, String dir, String name, boolean visible, boolean wifiOnly) {
        long id = nextId++;
        urls.put(id, url);
        files.put(id, new File(dir, name));
        status.put(id, statusStart());
        return id;
    }

    /** The download of id ends with these bytes. */
    public void finish(long id, byte[] content) throws IOException {
        File file = files.get(id);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        status.put(id, statusFinish());
        notifyDownloadSuccess(id, file.getAbsolutePath());
    }

    /** A file already downloaded under id. */
    public void put(long id, File file) {
        files.put(id, file);
        status.put(id, statusFinish());
    }

    @Override
    protected boolean isDownloaded(Context context, long id) {
        return Integer.valueOf(statusFinish()).equals(status.get(id));
    }

    @Override
    public boolean isDownloading(int status) {
        return status == statusStart();
    }

    @Override
    public boolean isDownloading(Context context, long id) {
        return Integer.valueOf(statusStart()).equals(status.get(id));
    }

    @Override
    public File queryDownloadLocalFile(Context context, long id) {
        return files.get(id);
    }

    @Override
    public int queryDownloadStatus(Context context, long id) {
        Integer s = status.get(id);
        return s != null ? s : statusFailed();
    }

    @Override
    public int statusFailed() {
        return 16;
    }

    @Override
    public int statusFinish() {
        return 8;
    }

    @Override
    public int statusPause() {
        return 4;
    }

    @Override
    public int statusStart() {
        return 2;
    }
}
