package com.miralor;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.miralor.data.NoxInfo;
import com.miralor.download.DoNotDownloadStore;
import com.miralor.download.DownloadInfo;
import com.miralor.download.DownloadInfoStore;
import com.miralor.download.UpdateManager;

import app.download.DownloadFileHelper;
import app.install.InstallChecker;
import org.velraria.SystemInfo;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Decides whether an offered package should be downloaded and, if so, queues it with UpdateManager
 * under this handler's package name.
 */
public abstract class NoxHandler {
    protected final Context context;
    private String packageName;
    /**
     * Fixed at construction time.
     */
    private long createdAt = System.currentTimeMillis();

    public NoxHandler(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public abstract void onInfoReady(NoxInfo info);

    /**
     * Runs handle off the UI thread, then calls onInfoReady on the UI thread only when handle
     * returned true.
     */
    public final void dispatchAsync(final NoxInfo info) {
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return handle(info);
            }
        }).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) {
                if (task.getResult()) {
                    onInfoReady(info);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Runs handle on the caller's thread and never calls onInfoReady, whatever the result.
     */
    public final void process(NoxInfo info) {
        handle(info);
    }

    protected boolean handle(NoxInfo info) {
        boolean ret = false;
        // An updateMode of -1 skips all handling, as does a do-not-download rule that is already
        // marked done.
        if (info.updateMode != -1 && isAllowedByRules(info)) {
            if (info.isValid()) {
                ret = isReadyToUse(info);
                if (ret) {
                    UpdateManager manager = UpdateManager.getInstance(context);
                    manager.addPending(info.packageName);
                    manager.tryDownload(info.packageName, info.versionCode, info.updateMode, getPackageName());
                } else {
                    // A rejected info marks its rule done, so later offers for this package fail
                    // isAllowedByRules.
                    removeRecord(context, info);
                }
            }
        }
        return ret;
    }

    /**
     * True when there is no stored apk, or the offered versionCode is at least that of the stored
     * apk. For example, offered 7 with stored 6 passes, but stored 8 fails. If the package is
     * installed, the offer must also be at least the installed code.
     */
    private boolean isReadyToUse(NoxInfo info) {
        boolean ret = false;
        // Requires a download url, or else a passing install check.
        if (!TextUtils.isEmpty(info.downloadUrl) || checkCondition(context, info)) {
            if (!SystemInfo.isInstalled(context, info.packageName)) {
                File file = DownloadFileHelper.getApkFile(context, info);
                if (file == null || !file.exists()) {
                    ret = true;
                } else {
                    int apkVersionCode = info.versionCode;
                    if (apkVersionCode >= DownloadFileHelper.getApkVersionCode(context, file.getAbsolutePath())) {
                        ret = true;
                    }
                }
            } else {
                int apkVersionCode = info.versionCode;
                if (apkVersionCode >= SystemInfo.getVersionCode(context, info.packageName)) {//installed & offered code >= installed code
                    File file = DownloadFileHelper.getApkFile(context, info);
                    if (file == null || !file.exists()) {
                        ret = true;
                    } else {
                        String packageHash = DownloadFileHelper.getFileHash(context, info.packageName);
                        String fileHash = DownloadFileHelper.getApkSignature(context, file.getAbsolutePath());
                        // A missing hash on either side counts as a mismatch. A mismatch accepts
                        // the offer without comparing versions.
                        if (packageHash == null || fileHash == null || !packageHash.equals(fileHash)) {
                            //installed package and downloaded file do not match
                            ret = true;
                        } else {
                            if (apkVersionCode >= DownloadFileHelper.getApkVersionCode(context, file.getAbsolutePath())) {
                                ret = true;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    private boolean checkCondition(Context context, NoxInfo info) {
        return !info.needsInstallCheck() || InstallChecker.isInstallable(context, info);
    }

    private boolean isAllowedByRules(NoxInfo info) {
        boolean ret = true;
        DownloadInfo downloadInfo = DownloadInfoStore.loadInfo(context, info.packageName);
        // Flags of -1 or below mean no rule applies, so the offer is allowed.
        if (downloadInfo.flags > -1) {
            DoNotDownloadStore.Key key = DoNotDownloadStore.fromPackage(downloadInfo);
            ret = DoNotDownloadStore.getInstance(context).isNotDone(key);
        }
        return ret;
    }

    private void removeRecord(Context context, NoxInfo info) {
        DownloadInfo downloadInfo = DownloadInfoStore.loadInfo(context, info.packageName);
        if (downloadInfo.flags != -1) {
            DoNotDownloadStore.Key key = DoNotDownloadStore.fromPackage(downloadInfo);
            DoNotDownloadStore.getInstance(context).markDone(key);
        }
    }
}
