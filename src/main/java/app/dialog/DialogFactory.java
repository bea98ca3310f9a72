package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.miralor.NoxDialogProvider;
import com.miralor.Predicate;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;
import com.miralor.download.DownloadInfoStore;
import com.miralor.download.UpdateManager;

import app.download.StatsBundles;
import app.download.StatsReporter;

import java.io.File;

import org.velraria.InstallPolicy;

public class DialogFactory {


    private static NoxDialogProvider selectDialog(Activity activity, NoxInfo info, boolean manual) {
        NoxDialogProvider noxDialogProvider = null;

        if (info.usePlainDialog()) {
            noxDialogProvider = new PlainDialog(!manual, true);
        } else {
            if (manual) {
                noxDialogProvider = SplashManager.getInstance().getConfig().createManualUpdateDialog(activity, info);
            } else {
                noxDialogProvider = SplashManager.getInstance().getConfig().createUpdateDialog(activity, info);
            }
            if (noxDialogProvider == null) {
                noxDialogProvider = new ImageDialog(!manual, true);
            }
        }

        return noxDialogProvider;
    }

    public static Dialog showUpdateDialog(final Activity activity, final NoxInfo info, final String origin, final Predicate<Context> onInstall, final Predicate<Context> onCancel) {

        //选择dialog
        final NoxDialogProvider dialogProvider = selectDialog(activity, info, true);


        bindCallbacks(dialogProvider, activity, origin, onInstall, onCancel, info);

        //返回dialog
        return dialogProvider.createDialog(activity, info);
    }


    //绑定回调
    private static void bindCallbacks(NoxDialogProvider dialogProvider, final Context context, final String origin, final Predicate<Context> onInstall, final Predicate<Context> onCancel, final NoxInfo info) {

        String tmplType;
        String filePath;
        final long interval = dialogProvider.getInterval();
        UpdateManager updateManager = UpdateManager.getInstance(context);
        File downloadFile = updateManager.getDownloadedFile(info.packageName);

        if (info.isGooglePlay()) {
            tmplType = "gp";
            filePath = info.targetUrl;
        } else if (info.isWebView()) {
            tmplType = "webview";
            filePath = info.targetUrl;
        } else if (info.isDeepLink()) {
            tmplType = "dp";
            filePath = info.targetUrl;
        } else if (info.isApkDownload() || info.isApkInstall()) {
            boolean appInstalled = InstallPolicy.canInstallPackages(context);
            tmplType = appInstalled ? "install" : "non_install";
            filePath = downloadFile == null ? info.targetUrl : downloadFile.getAbsolutePath();
        } else {
            tmplType = "unknown";
            filePath = downloadFile == null ? info.targetUrl : downloadFile.getAbsolutePath();
        }
        final String tmplType2 = tmplType;
        final String filePath2 = filePath;

        final Predicate<Context> onInstallEvent = new Predicate<Context>() {
            @Override
            public boolean test(Context context) {
                DownloadInfoStore.markInstallTime(context, info.packageName);
                boolean execResult = onInstall.test(context);
                StatsReporter.reportEvent(67305333, StatsBundles.createClickBundle(interval, origin, tmplType2, "dialog", "install", execResult ? 1 : 0, filePath2, info.versionCode, info.packageName, info.getStatsLabel(context)), true);
                return execResult;
            }
        };

        final Predicate<Context> onDismissEvent = new Predicate<Context>() {
            @Override
            public boolean test(Context context) {
                boolean execResult = onCancel.test(context);
                StatsReporter.reportEvent(67305333, StatsBundles.createClickBundle(interval, origin, tmplType2, "dialog", "cancel", execResult ? 1 : 0, filePath2, info.versionCode, info.packageName, info.getStatsLabel(context)), true);
                return execResult;
            }
        };

        final Predicate<Context> onCancelEvent = new Predicate<Context>() {
            @Override
            public boolean test(Context context) {
                boolean execResult = onCancel.test(context);

                StatsReporter.reportEvent(67305333, StatsBundles.createClickBundle(interval, origin, tmplType2, "dialog", "cancel", execResult ? 1 : 0, filePath2, info.versionCode, info.packageName, info.getStatsLabel(context)), true);
                return execResult;
            }
        };

        final Predicate<Context> onShowEvent = new Predicate<Context>() {
            @Override
            public boolean test(Context context) {
                boolean execResult = true;
                StatsReporter.reportEvent(67305333, StatsBundles.createShowBundle(interval, origin, "dialog"), true);
                return execResult;
            }
        };


        dialogProvider.addShowCallback(onInstallEvent);
        dialogProvider.addClickCallback(onCancelEvent);
        dialogProvider.addDismissCallback(onDismissEvent);
        dialogProvider.addCancelCallback(onShowEvent);
    }

}
