package com.miralor.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import app.download.StatsBundles;
import app.download.StatsReporter;

import com.miralor.core.SplashManager;

import java.io.File;

import org.bridevo.preferences.RemotePrefs;
import org.dorravio.api.CloudFacade;

/**
 * An offer's apk was downloaded: the offer is announced again to be shown for install. A package with an offer was
 * installed: the install is counted and the offer's leftovers are cleared.
 */
public class InstallReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        InstallReceiver receiver = new InstallReceiver();
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addDataScheme("package");
        context.registerReceiver(receiver, packages);
        IntentFilter downloads = new IntentFilter(AbstractDownloader.ACTION_DOWNLOAD_SUCCESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, downloads, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, downloads);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AbstractDownloader.ACTION_DOWNLOAD_SUCCESS.equals(intent.getAction())) {
            String pkg = intent.getStringExtra("pkg");
            UpdateManager manager = UpdateManager.getInstance(context);
            File file = manager.getDownloadedFile(pkg);
            StatsReporter.reportEvent(67297653, StatsBundles.createDownloadEndBundle(
                    RemotePrefs.getLong(context, DownloadInfoStore.keyFor(pkg), "id", -1L), "download", pkg,
                    file != null ? file.getAbsolutePath() : null, 0, null), true);
            manager.sendInstallBroadcast(pkg, "auto");
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        DownloadInfo info = DownloadInfoStore.loadInfo(context, pkg);
        if (info.flags > -1) {
            int installed = -1;
            try {
                installed = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            StatsReporter.reportEvent(67285109, StatsBundles.createInstallBundle("install",
                    CloudFacade.getHashedCloudKey(), context.getPackageManager().getInstallerPackageName(pkg),
                    info.versionCode, installed, pkg), false);
            SplashManager.onPackageAdded(context, info);
        }
    }
}
