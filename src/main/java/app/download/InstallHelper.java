/*
 * Starts installing a downloaded APK through SystemInfo and shows the install toast. When
 * checkGuide is set and the guide is due, it shows the install guide instead.
 */
package app.download;

import android.content.Context;

import app.guide.GuideLauncher;
import app.toast.ToastHelper;

import com.miralor.data.NoxInfo;

import java.io.File;

import org.velraria.SystemInfo;

public class InstallHelper {
    public static boolean installApk(Context context, NoxInfo info) {
        return installApkIfReady(context, info, true);
    }

    public static boolean installApkIfReady(Context context, NoxInfo info,
                                            boolean checkGuide) {
        // Returns true only when the installer was started; a missing file or a shown guide both
        // give false.
        boolean installed = false;
        File file = DownloadFileHelper.getApkFile(context, info);
        if (file != null && file.exists()) {
            if (checkGuide && GuideLauncher.shouldShowGuide(context)) {
                GuideLauncher.showGuide(context, info);
            } else {
                SystemInfo.installApk(context, file);
                ToastHelper.showInstallToast(context.getApplicationContext(), info);
                installed = true;
            }
        }
        return installed;
    }
}
