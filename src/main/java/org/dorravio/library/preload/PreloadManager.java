/*
 * Brings a list of cached-file descriptions up to date. For each entry it compares the digest of
 * the local file with the expected downloadMd5. A matching file is kept and its name is announced
 * through CloudManager; any other file gets a DownloadTask queued on the shared DownloadManager.
 * Tasks are tracked in downloader.tasks by file name, and a name that already has a task is not
 * queued again unless retry removes the old task first. When a download finishes, whether it
 * succeeds or fails, the descriptor is saved through CacheManager.
 */
package org.dorravio.library.preload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache.model.CachedFile;
import org.dorravio.library.core.CloudManager;
import org.dorravio.library.cache.callback.DownloadCallback;
import org.dorravio.library.cache3.DownloadManager;
import org.dorravio.library.cache.download.CacheEntry;
import org.dorravio.library.cache.download.DownloadTask;
import org.velraria.DigestUtils;

/**
 * 更新管理类,负责把最新文件添加到缓存
 */
public final class PreloadManager {
    public static final PreloadManager INSTANCE = new PreloadManager();

    private PreloadManager() {
    }

    /**
     * Null or empty input does nothing. With retry true, any existing task for a file that still
     * needs loading is stopped and removed, together with its files, before a new task is queued.
     */
    public static void preloadFiles(List<CachedFile> files, boolean retry) {
        if (files == null || files.isEmpty()) {
            return;
        }
        ArrayList<CachedFile> remove = new ArrayList<>();
        for (CachedFile cachedFile : files) {
            File file = cachedFile.getFile();
            // needLoad starts true, so a missing file is always downloaded; Intrinsics.areEqual
            // compares null-safely, so two nulls count as equal.
            boolean needLoad = true;
            if (file.exists()) {
                String md5 = DigestUtils.digestFile(file);
                needLoad = !Intrinsics.areEqual(cachedFile.downloadMd5, md5);
            }
            // Up-to-date entries are collected and passed to CacheManager.deleteFiles in one call
            // after the loop, not one by one inside it.
            if (!needLoad) {
                remove.add(cachedFile);
                CloudManager.broadcastNames(cachedFile.fileName);
                continue;
            }
            CacheEntry entry = new CacheEntry(cachedFile);
            if (retry) {
                // Drop any existing task for this file and delete its files
                DownloadManager downloader = DownloadManager.Holder.getInstance();
                // Holding DownloadManager.lock keeps the lookup, the state change and the removal
                // of the old task together against other code that takes the same lock.
                synchronized (DownloadManager.lock) {
                    String key = entry.cachedFile.fileName;
                    DownloadTask task = downloader.tasks.get(key);
                    if (task != null) {
                        // Sets the task's state to 16 unless it already has that value, before its
                        // files are deleted.
                        if (task.state.get() != 16) {
                            task.setState(16);
                        }
                        CacheEntry taskEntry = task.entry;
                        File target = taskEntry.cachedFile.getFile();
                        if (target.exists()) {
                            target.delete();
                        }
                        // The entry's final target file and its own file are both removed, so the
                        // replacement task starts with no leftover data.
                        if (taskEntry.file.exists()) {
                            taskEntry.file.delete();
                        }
                        downloader.tasks.remove(key);
                    }
                }
            }
            DownloadManager downloader = DownloadManager.Holder.getInstance();
            DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onSuccess() {
                    CacheManager.Companion.getInstance().saveFile(cachedFile);
                    CloudManager.broadcastNames(cachedFile.fileName);
                }

                @Override
                public void onFailure() {
                    // On failure the descriptor is still saved, but no name broadcast is sent.
                    CacheManager.Companion.getInstance().saveFile(cachedFile);
                }
            };
            String key = entry.cachedFile.fileName;
            // Queues only when no task is registered for this name; without retry, an existing
            // task is left to finish and this new callback is discarded.
            if (downloader.tasks.get(key) == null) {
                DownloadTask task = new DownloadTask(entry, callback);
                downloader.executor.execute(task);
                downloader.tasks.put(key, task);
            }
        }
        CacheManager.Companion.getInstance().deleteFiles(remove);
    }
}
