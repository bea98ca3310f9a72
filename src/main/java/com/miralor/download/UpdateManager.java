package com.miralor.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.StatsBundles;
import app.download.StatsReporter;

import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bridevo.preferences.RemotePrefs;
import org.velraria.DigestUtils;

/**
 * The offers' apk downloads: which packages have an offer pending ("bv"/"a_a"), the download id of each
 * (&lt;pkg&gt;_vq/"id"), how often a download was tried ("rt", "lt"), and the check of a downloaded file against the
 * offer's size and MD5. Downloads go through the app's downloader (NoxConfig.getDownloader); without one nothing
 * is downloaded. Offers ready to be shown are announced by the broadcast {@link #ACTION_INSTALL}.
 */
public class UpdateManager {
    public static final String ACTION_INSTALL = "com.miralor.action.install";
    public static final String EXTRA_PKG = "pkg";
    public static final String EXTRA_BEHAVIOR = "behavior";

    private static final String PENDING_PREFS = "bv";
    private static final String PENDING_KEY = "a_a";
    private static final int MAX_TRIES = 3;
    private static final long RETRY_INTERVAL = TimeUnit.HOURS.toMillis(1);

    private static UpdateManager instance;
    private final Context context;
    private List<DownloadInfo> announced;

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    private static AbstractDownloader getDownloader() {
        return SplashManager.getInstance().getConfig().getDownloader();
    }

    private long getDownloadId(String pkg) {
        return RemotePrefs.getLong(context, DownloadInfoStore.keyFor(pkg), "id", -1L);
    }

    /** The file the downloader holds for the package's offer, or null. */
    public File getDownloadedFile(String pkg) {
        AbstractDownloader downloader = getDownloader();
        long id = getDownloadId(pkg);
        if (downloader == null || id < 0) {
            return null;
        }
        return downloader.queryDownloadLocalFile(context, id);
    }

    /** The file is the offer's apk when it has the offer's size (if given) and MD5. */
    public boolean verifyFile(String pkg, File file, boolean deleteInvalid) {
        if (file == null || !file.exists()) {
            return false;
        }
        DownloadInfo info = DownloadInfoStore.loadInfo(context, pkg);
        boolean valid = (info.size <= 0 || file.length() == info.size)
                && !TextUtils.isEmpty(info.md5) && info.md5.equalsIgnoreCase(DigestUtils.digestFile(file));
        if (!valid && deleteInvalid) {
            file.delete();
        }
        return valid;
    }

    private List<String> getPending() {
        List<String> list = RemotePrefs.getStringList(context, PENDING_PREFS, PENDING_KEY);
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }

    public synchronized void addPending(String pkg) {
        List<String> list = getPending();
        if (!list.contains(pkg)) {
            list.add(pkg);
            RemotePrefs.commitStringList(context, PENDING_PREFS, PENDING_KEY, list);
        }
    }

    /** Keeps the packages of the offers cloud config holds now as the pending ones. */
    public synchronized void savePending(List<DownloadInfo> infoList) {
        List<String> list = new ArrayList<>();
        for (DownloadInfo info : infoList) {
            list.add(info.pkg);
        }
        RemotePrefs.commitStringList(context, PENDING_PREFS, PENDING_KEY, list);
    }

    /**
     * Announces every offer for another app, so that it is handled and shown; a list once, as
     * SplashManager.updateApps hands it on once for each such offer.
     */
    public synchronized void handleAll(List<DownloadInfo> infoList, String behavior) {
        if (infoList == announced) {
            return;
        }
        announced = infoList;
        for (DownloadInfo info : infoList) {
            if (!info.pkg.equals(context.getPackageName())) {
                sendInstallBroadcast(info.pkg, behavior);
            }
        }
    }

    public void sendInstallBroadcast(String pkg, String behavior) {
        Intent intent = new Intent(ACTION_INSTALL);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PKG, pkg);
        intent.putExtra(EXTRA_BEHAVIOR, behavior);
        context.sendBroadcast(intent);
    }

    /** Downloads ahead the apk of an offer of that mode, unless it is there, on its way or tried too often. */
    public void tryDownload(String pkg, int versionCode, int updateMode, String channel) {
        AbstractDownloader downloader = getDownloader();
        if (updateMode != NoxInfo.MODE_APK_DOWNLOAD || downloader == null) {
            return;
        }
        DownloadInfo info = DownloadInfoStore.loadInfo(context, pkg);
        if (info.versionCode != versionCode || verifyFile(pkg, getDownloadedFile(pkg), true)) {
            return;
        }
        long id = getDownloadId(pkg);
        if (id >= 0 && downloader.isDownloading(context, id)) {
            return;
        }
        if (canDownload(pkg, info.url, false, true)) {
            startDownload(pkg, channel);
        }
    }

    /**
     * A download may start when there is a url and, unless the interval is ignored, it was tried less than
     * MAX_TRIES times and not within the last RETRY_INTERVAL; count records this try.
     */
    public synchronized boolean canDownload(String pkg, String url, boolean ignoreInterval, boolean count) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String key = DownloadInfoStore.keyFor(pkg);
        int tries = RemotePrefs.getInt(context, key, "rt", 0);
        long last = RemotePrefs.getLong(context, key, "lt", 0L);
        long elapsed = System.currentTimeMillis() - last;
        if (!ignoreInterval && (tries >= MAX_TRIES || (elapsed >= 0 && elapsed < RETRY_INTERVAL))) {
            return false;
        }
        if (count) {
            RemotePrefs.commitInt(context, key, "rt", tries + 1);
            RemotePrefs.commitLong(context, key, "lt", System.currentTimeMillis());
        }
        return true;
    }

    public void startDownload(String pkg, String from) {
        AbstractDownloader downloader = getDownloader();
        if (downloader == null) {
            return;
        }
        cancelDownload(context, pkg);
        DownloadInfo info = DownloadInfoStore.loadInfo(context, pkg);
        String dir = downloader.getNeptuneDownloadDir(context);
        // url, folder, file name, shown in the system's download list, wifi only
        long id = downloader.enqueue(context, info.url, dir, pkg + "_" + info.versionCode + ".apk", true, false);
        RemotePrefs.commitLong(context, DownloadInfoStore.keyFor(pkg), "id", id);
        addPending(pkg);
        StatsReporter.reportEvent(67297653, StatsBundles.createDownloadStartBundle(id, "download", from, dir,
                info.versionCode, pkg, info.url), true);
    }

    public void cancelDownload(Context context, String pkg) {
        AbstractDownloader downloader = getDownloader();
        long id = getDownloadId(pkg);
        if (downloader != null && id >= 0) {
            downloader.cancel(context, id);
        }
        RemotePrefs.remove(context, DownloadInfoStore.keyFor(pkg), "id");
    }
}
