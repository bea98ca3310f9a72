package app.update;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.download.DownloadFileHelper;
import app.download.InstallGuard;
import app.download.InstallHelper;
import app.toast.ToastHelper;

import bolts.Continuation;
import bolts.Task;

import com.miralor.NoxReporter;
import com.miralor.Predicate;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;
import com.miralor.download.AbstractDownloader;
import com.miralor.download.DownloadInfoStore;
import com.miralor.download.DownloadListener.DownloadListenerAdapter;
import com.miralor.download.UpdateManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.velraria.PermissionUtils;
import org.obleren.prm.PermissionCallback;
import org.obleren.prm.PermissionRequest;
import org.bridevo.preferences.RemotePrefs;

public class UpdateInstaller implements Predicate {
    private final NoxInfo info;
    private final boolean allowDialog;
    private boolean attempted = false;
    private String mode;

    public UpdateInstaller(NoxInfo info, boolean allowDialog, String mode) {
        this.info = info;
        this.allowDialog = allowDialog;
        this.mode = mode;
    }

    @Override
    public boolean test(Object o) {
        return installOrPrompt((Context) o);
    }

    public boolean installOrPrompt(final Context context) {

        NoxReporter noxReporter = SplashManager.getInstance().getConfig().getNoxReporter();
        if (noxReporter != null) {
            noxReporter.reportInstall();
        }
        final NoxInfo info = this.info;
        boolean rootAvailable = SplashManager.getInstance().getConfig().isRootAvailable(context);
        boolean packagePermission = PermissionUtils.checkPermission(context, Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
        boolean canInstallSilently = rootAvailable || packagePermission;
        boolean installed = true;

        if (!canInstallSilently) {
            return installWithFallback(context, info);
        } else {
            boolean hasExternalStorage = DownloadFileHelper.download(context, info);
            if (!hasExternalStorage) {
                requestStoragePermission(context, info);
            } else {
                final File apk = DownloadFileHelper.getApkFile(context, info);
                assert apk != null;

                if (packagePermission) {
                    installed = InstallGuard.showGuide(context, apk.getAbsolutePath(), info.packageName, null);
                } else {
                    if (rootAvailable) {
                        Task.callInBackground((Callable<Boolean>) () -> {
                            InstallGuard.isInstallAllowed(apk.getAbsolutePath());
                            return false;
                        }).continueWithTask((Continuation<Boolean, Task<Void>>) task -> {
                            boolean permitted = task.getResult();

                            if (!permitted && context.getPackageName().equals(info.packageName)) {
                                installWithFallback(context, info);
                            }

                            return null;
                        });
                    }
                    installed = false;
                }
            }
        }
        return installed;
    }

    private boolean installWithFallback(Context context, NoxInfo info) {
        boolean installed = false;
        boolean hasStoragePermission = DownloadFileHelper.download(context, info);
        if (hasStoragePermission) {
            installed = InstallHelper.installApk(context, info);
        } else {
            requestStoragePermission(context, info);
        }
        return installed;
    }

    private void requestStoragePermission(final Context context, final NoxInfo info) {
        PermissionRequest.with(context).permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).callback(new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions) {
                downloadAndInstall(context, info);
            }

            @Override
            public void onDenied(String[] permissions) {
            }
        }).request();
    }

    private void downloadAndInstall(final Context context, final NoxInfo info) {
        if (!attempted) {
            ToastHelper.showStartDownloadToast(context, info);
        }

        final boolean ignoreInterval = "manual".equals(mode);

        final UpdateManager manager = UpdateManager.getInstance(context);
        boolean started = manager.canDownload(info.packageName, info.downloadUrl, ignoreInterval, true);
        if (ignoreInterval) {
            RemotePrefs.commitInt(context, DownloadInfoStore.keyFor(info.packageName), "rt", 0);
        }
        if (started || attempted) {
            final AbstractDownloader downloader = SplashManager.getInstance().getConfig().getDownloader();
            if (downloader != null) {
                if (started) {
                    manager.startDownload(info.packageName, mode);
                }
                final long downloadId = RemotePrefs.getLong(context, DownloadInfoStore.keyFor(info.packageName), "id", -1L);
                if (downloadId > -1) {
                    DownloadListenerAdapter listener = new DownloadListenerAdapter() {
                        @Override
                        public void onDownloadSuccess(long id, String url) {
                            super.onDownloadSuccess(id, url);
                            if (id == downloadId) {
                                downloader.removeReporter(this);
                                installOrPrompt(context);
                            }
                        }

                        @Override
                        public void onDownloadFailed(long id, String error) {
                            super.onDownloadFailed(id, error);
                            if (id == downloadId) {
                                downloader.removeReporter(this);
                            }
                        }
                    };
                    downloader.addReporter(listener);
                }
            }
        } else {
            attempted = true;
            installOrPrompt(context);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
