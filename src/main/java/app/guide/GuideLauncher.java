/*
 * Decides whether the unknown-sources guide is needed and starts it. showGuide opens the system
 * settings screen and, one second later on the main thread, shows GuidePrompt over it. If the
 * screen cannot be opened, it calls InstallHelper.installApkIfReady with false instead.
 */
package app.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.download.InstallHelper;
import app.prompt.GuidePrompt;

import com.miralor.data.NoxInfo;

@SuppressLint("LongLogTag")
public class GuideLauncher {

    /**
     * True when this app may not yet install packages from unknown sources.
     */
    public static boolean shouldShowGuide(Context context) {
        return !CompatUtils.canInstallUnknownSources(context);
    }

    public static void showGuide(final Context context, final NoxInfo info) {
        boolean launched = CompatUtils.openUnknownSourceSettings(context);
        if (launched) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuidePrompt.show(context, info);
                }
            }, 1000);
        } else {
            InstallHelper.installApkIfReady(context, info, false);
        }
    }
}
