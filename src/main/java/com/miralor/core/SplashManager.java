package com.miralor.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import app.action.ActionBootstrap;
import app.action.ActionSetup;
import app.component.Component;
import app.component.ComponentHolder;
import app.download.DownloadFileHelper;
import app.download.StatsBundles;
import app.download.StatsReporter;
import app.notification.NotificationHelper;
import app.util.PrefsUtils;
import app.util.SafeContextRunnable;
import app.util.TaskRunnable;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import com.miralor.ActionLauncher;
import com.miralor.ImageLoader;
import com.miralor.NoxConfig;
import com.miralor.NoxHandler;
import com.miralor.download.AbstractDownloader;
import com.miralor.download.DoNotDownloadStore;
import com.miralor.download.DownloadInfo;
import com.miralor.download.DownloadInfoStore;
import com.miralor.download.InstallReceiver;
import com.miralor.download.UpdateManager;
import com.miralor.data.NoxInfo;
import com.miralor.data.NoxInfoStore;

import org.dorravio.api.CloudFacade;
import org.velraria.SystemInfo;
import org.dorravio.library.AppUpdateHelper;
import org.dorravio.library.UpdateTask;
import org.bridevo.preferences.RemotePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashManager extends BroadcastReceiver {

    private static SplashManager instance = new SplashManager();

    public static SplashManager getInstance() {
        return instance;
    }

    private Context appContext;
    private ComponentHolder.Builder pipelineBuilder = new ComponentHolder.Builder(new ComponentHolder.DefaultProvider());
    private Component pipeline = pipelineBuilder.build().getComponent();
    private NoxConfig config;
    private CancellationTokenSource cancelToken;

    private SplashManager() {
    }

    public static void onPackageAdded(Context context, DownloadInfo info) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.pkg, 0);
            NoxInfo noxInfo = new NoxInfo(info, packageInfo);
            SplashManager.getInstance().scheduleSplash(context, noxInfo);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    private static void handleUpgrade(Context context, int currentVs) {
        String pkg = context.getPackageName();
        if (DownloadInfoStore.getFlags(context, pkg) != -1) {
            final int codeInStore = DownloadInfoStore.getVersionCode(context, pkg);
            if (codeInStore > 0 && currentVs >= codeInStore) {
                String cloudKey = CloudFacade.getHashedCloudKey();
                String pkgName = context.getPackageManager().getInstallerPackageName(pkg);
                long installTime = SystemInfo.getInstallTime(context, pkg);
                if ((System.currentTimeMillis() - installTime) > 60 * 60 * 1000) {
                    DownloadInfoStore.removeInfo(context, pkg);
                } else {
                    StatsReporter.reportEvent(67285109,
                            StatsBundles.createInstallBundle(
                                    "user_upgrade", cloudKey, pkgName, CloudFacade.getCloudCreateTime(),
                                    currentVs, pkg), false);
                    DownloadInfoStore.removeInfo(context, pkg);
                    AppUpdateHelper.notifyUpdate(context, pkg);
                }
            }
        }
    }

    private static void cleanExpiredFiles(Context context) {
        long previousCleanTime = PrefsUtils.getLong2(context, "pref_file_expired_time", 0L);
        if ((System.currentTimeMillis() - previousCleanTime) > TimeUnit.DAYS.toMillis(1)) {
            AbstractDownloader download = SplashManager.getInstance().getConfig().getDownloader();
            if (download != null) {
                download.clearUnUsedFiles(context);
                PrefsUtils.putLong(context, "pref_file_expired_time", System.currentTimeMillis());
            }
        }
    }

    public NoxConfig getConfig() {
        return config;
    }

    public void init(final Application application, NoxConfig config) {

        if (application == null || config == null) {
            return;
        }

        if (config.getImageLoader() == null) {
            throw new IllegalArgumentException("image loader is not init");
        }

        appContext = application;
        this.config = config;

        RemotePrefs.register(appContext);
        ActivityTracker.register(application);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        if (CloudFacade.isEnabled()) {

            ActionSetup.init(application);

            Task.delay(TimeUnit.SECONDS.toSeconds(1)).continueWith(new Continuation() {

                @Override
                public Object then(Task task) {
                    return startup(task);
                }

                public Void startup(Task<Void> task) {
                    int vs = CloudFacade.getVersionCode();
                    if (PrefsUtils.getInt2(appContext, "s_k_h_a_u_e_v", 0) != vs) {
                        long createTime = CloudFacade.getCloudCreateTime();
                        if (createTime < vs && createTime > 0) {
                            StatsReporter.reportEvent(67285109,
                                    StatsBundles.createInstallBundle("upgrade", CloudFacade.getHashedCloudKey(),
                                            SystemInfo.getInstallerPackage(appContext), createTime, vs,
                                            appContext.getPackageName()), false);
                            handleUpgrade(appContext, vs);
                        }
                        PrefsUtils.putInt(appContext, "s_k_h_a_u_e_v", vs);
                    }
                    cleanExpiredFiles(appContext);
                    DownloadInfo info = DownloadInfoStore.loadInfo(application, application.getPackageName());
                    if (info.flags > -1) {
                        onPackageAdded(application, info);
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
            application.registerReceiver(this, new IntentFilter(AppUpdateHelper.STATUS_ACTION));
            InstallReceiver.register(appContext);
        }
        ActionBootstrap.init(application);
    }

    private void scheduleImageClear(final Context context, final NoxInfo info) {
        if (info.state != -1 && !info.isActive()) {
            if (cancelToken != null) {
                cancelToken.cancel();
            }
            cancelToken = new CancellationTokenSource();

            SafeContextRunnable runnable = new SafeContextRunnable(context) {

                @Override
                protected void runWithContext(Context context) {
                    DownloadFileHelper.deleteApk(context, info);
                    NotificationHelper.cancelAll(context, info);
                    ImageLoader loader = SplashManager.this.getConfig().getImageLoader();
                    if (loader != null) {
                        loader.clear(context);
                    }
                }
            };
            Task.delay(TimeUnit.MINUTES.toMillis(10))
                    .continueWith(new TaskRunnable(runnable), Task.BACKGROUND_EXECUTOR, cancelToken.getToken());
        }
    }

    public void scheduleSplash(final Context context, NoxInfo info) {
        scheduleImageClear(context, info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(AppUpdateHelper.STATUS_ACTION, action)) {
            boolean manually = intent.getBooleanExtra("extra_m", false);
            String strManually = manually ? "manual" : "auto";

            int total = intent.getIntExtra("extra_e", 0);
            long taskId = intent.getLongExtra("extra_d", 0);
            List<DownloadInfo> infoList = scanInstalledApps();


            int total1 = updateApps(context, infoList, strManually);
            boolean shouldInstall = containsSelf(context, infoList);

            StatsReporter.reportEvent(67297653,
                    StatsBundles.createUpdateEndBundle(strManually, total, taskId, total1, shouldInstall, 0), true);
        }
    }

    private List<DownloadInfo> scanInstalledApps() {
        List<UpdateTask> tasks = AppUpdateHelper.getPendingTasks(appContext);
        List<DownloadInfo> infoList = new ArrayList<>();
        for (UpdateTask task : tasks) {
            DownloadInfo info = new DownloadInfo(task);
            infoList.add(info);
            String pkgName = info.pkg;
            String key = DownloadInfoStore.keyFor(pkgName);
            String storeSign = DownloadInfoStore.getSignature(appContext, pkgName);
            String newSign = DownloadInfoStore.computeSignature(info);
            // A changed signature invalidates the stored download state.
            if (!newSign.equals(storeSign)) {
                UpdateManager.getInstance(appContext).cancelDownload(appContext, pkgName);
                RemotePrefs.clear(appContext, key);
                DownloadInfoStore.saveInfo(appContext, info);
            }
        }
        return infoList;
    }

    protected boolean containsSelf(Context context, List<DownloadInfo> infoList) {
        for (DownloadInfo info : infoList) {
            if (info.pkg.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    protected int updateApps(Context context, List<DownloadInfo> infoList, String behavior) {

        UpdateManager installer = UpdateManager.getInstance(context);
        int size = 0;
        if (!infoList.isEmpty()) {
            size = infoList.size();
            for (DownloadInfo info : infoList) {
                if (info.pkg.equals(context.getPackageName())) {
                    installer.sendInstallBroadcast(info.pkg, behavior);
                } else {
                    installer.savePending(infoList);
                    installer.handleAll(infoList, behavior);
                }
            }
        } else {
            DownloadInfoStore.removeInfo(context, context.getPackageName());
            installer.sendInstallBroadcast(context.getPackageName(), behavior);
        }
        return size;
    }

    public boolean tryShow(Context context, String pkg, @NonNull NoxHandler handler) {
        Pair<NoxInfo, DownloadInfo> pair = NoxInfoStore.find(context, pkg);
        if (pair == null) {
            return false;
        }
        NoxInfo info = pair.first;
        if (info != null && info.isActive()) {
            handler.dispatchAsync(info);
            return true;
        }
        return false;
    }

    public NoxInfo findInfo(Context context, String pkg) {
        Pair<NoxInfo, DownloadInfo> pair = NoxInfoStore.find(context, pkg);
        if (pair == null) {
            return null;
        }
        DownloadInfo downloadInfo = pair.second;
        DoNotDownloadStore.Key key = DoNotDownloadStore.fromPackage(downloadInfo);
        return DoNotDownloadStore.getInstance(context).isNotDone(key) ? pair.first : null;
    }

    public boolean tryOpenDeepLink(Context context, NoxInfo info) {
        if (!info.hasDeepLink()) {
            return false;
        }

        if (config != null && config.handleDeepLink(context, info)) {
            return true;
        }

        boolean opened = new ActionLauncher.SourceUrlLauncher().open(context, info, info.deepLink);
        if (!opened) {
            opened = new ActionLauncher.InfoUrlLauncher().open(context, info, info.deepLink);
        }
        return opened;
    }

    public Context getContext() {
        return CloudFacade.getContext();
    }
}
