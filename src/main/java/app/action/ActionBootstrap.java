package app.action;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.download.StatsBundles;
import app.download.StatsReporter;
import app.install.StoreLauncher;
import app.openurl.OfficialUrlOpener;
import app.update.UpdateInstaller;

import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;
import com.miralor.download.DownloadInfoStore;

/** Runs what a tap on the update notification asks for (see {@link PendingIntents}). */
public class ActionBootstrap extends BroadcastReceiver {
    public static void init(Application application) {
        IntentFilter filter = new IntentFilter(PendingIntents.ACTION_CLICK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new ActionBootstrap(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new ActionBootstrap(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(PendingIntents.EXTRA_TYPE);
        String channel = intent.getStringExtra(PendingIntents.EXTRA_CHANNEL);
        long createdAt = intent.getLongExtra(PendingIntents.EXTRA_CREATED, 0L);
        NoxInfo info = SplashManager.getInstance().findInfo(context, intent.getStringExtra(PendingIntents.EXTRA_PKG));
        if (info == null || type == null) {
            return;
        }
        boolean result;
        switch (type) {
            case PendingIntents.TYPE_OFFICIAL_URL:
                result = new OfficialUrlOpener(SplashManager.getInstance().getConfig().getOfficialUrl(), info, channel).openUrl(context);
                break;
            case PendingIntents.TYPE_DEEP_LINK:
                result = SplashManager.getInstance().tryOpenDeepLink(context, info);
                break;
            case PendingIntents.TYPE_STORE:
                result = new StoreLauncher(info, channel).launch(context);
                break;
            case PendingIntents.TYPE_INSTALL:
                DownloadInfoStore.markInstallTime(context, info.packageName);
                result = new UpdateInstaller(info, false, channel).installOrPrompt(context);
                break;
            default:
                result = true;
                break;
        }
        StatsReporter.reportEvent(67305333, StatsBundles.createClickBundle(createdAt, channel, info.targetUrl, "notify",
                type, result ? 1 : 0, info.downloadUrl, info.versionCode, info.packageName, info.getStatsLabel(context)), true);
    }
}
