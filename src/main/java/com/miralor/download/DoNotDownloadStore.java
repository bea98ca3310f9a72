package com.miralor.download;

import android.content.Context;

import org.bridevo.preferences.RemotePrefs;

/** Offers found to have nothing to do (app already up to date): they are neither downloaded nor shown again. */
public class DoNotDownloadStore {
    private static final String PREFS = "nox_dnd";
    private static DoNotDownloadStore instance;
    private final Context context;

    private DoNotDownloadStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DoNotDownloadStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DoNotDownloadStore(context);
        }
        return instance;
    }

    public static Key fromPackage(DownloadInfo info) {
        return new Key(info.pkg, info.versionCode, info.md5);
    }

    public boolean isNotDone(Key key) {
        return !RemotePrefs.getBoolean(context, PREFS, key.toString(), false);
    }

    public void markDone(Key key) {
        RemotePrefs.commitBoolean(context, PREFS, key.toString(), true);
    }

    public static class Key {
        private final String pkg;
        private final int versionCode;
        private final String md5;

        Key(String pkg, int versionCode, String md5) {
            this.pkg = pkg;
            this.versionCode = versionCode;
            this.md5 = md5;
        }

        @Override
        public String toString() {
            return pkg + "_" + versionCode + "_" + md5;
        }
    }
}
