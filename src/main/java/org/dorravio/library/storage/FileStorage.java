/*
 * Reads cached files from the app's internal files directory and falls back to assets when no
 * cached copy exists. It also removes given keys from the SharedPreferences files named by
 * Config.getPlaceholders(). Each cached-file lookup is also passed to ReportUtils.reportCfv, which
 * reports it only when a bucket check passes.
 */
package org.dorravio.library.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.dorravio.library.cache.model.KeyValue;
import org.dorravio.library.core.Config;

/**
 * Storage api
 */
public final class FileStorage {
    public static final FileStorage INSTANCE = new FileStorage();

    private FileStorage() {
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Returns null rather than a File when nothing by that name exists under getFilesDir().
     */
    public static File getCachedFile(Context context, String fileName) {
        ReportUtils.reportCfv(fileName);
        File cache = new File(context.getFilesDir(), fileName);
        if (!cache.exists()) {
            return null;
        }
        return cache;
    }

    /**
     * A cached copy takes priority over the asset of the same name; if neither exists the result
     * is null rather than an exception, so callers must check for null.
     */
    public static InputStream openInputStream(final Context context, final String fileName) throws FileNotFoundException {
        File file = getCachedFile(context, fileName);
        if (file != null) {
            return new FileInputStream(file);
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException ignore) {
        }
        return inputStream;
    }

    public static void clearPrefs(Context context, List<KeyValue> keys) {
        // For each key the placeholder files are scanned in order; empty ones are deleted on
        // Android N and later, and the first file that holds the key has it removed, which ends
        // the scan for that key.
        for (KeyValue keyValue : keys) {
            String key = keyValue.key;
            for (String name : Config.getPlaceholders()) {
                SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                if (preferences.getAll().isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.deleteSharedPreferences(name);
                    }
                } else if (preferences.contains(key)) {
                    preferences.edit().remove(key).commit();
                    break;
                }
            }
        }
    }
}
