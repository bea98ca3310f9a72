/*
 * Looks up an installed package's display label and icon through PackageManager, falling back when
 * the package is not found or the lookup throws.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.miralor.data.NoxInfo;

public class AppInfoUtils {

    /**
     * Uses info.appName when it is non-empty, otherwise the installed app's label. If the lookup
     * fails, the package name itself is returned. info must not be null, or this throws.
     */
    public static CharSequence getAppLabel(Context context, String pkgName, NoxInfo info) {
        CharSequence label = pkgName;

        if (!TextUtils.isEmpty(info.appName)) {
            label = info.appName;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
                label = pm.getApplicationLabel(appInfo);
            } catch (PackageManager.NameNotFoundException ignored) {
            } catch (Exception ignored) {
            }
        }

        return label;
    }

    @Nullable
    public static Drawable getAppIcon(Context context, String pkgName) {
        Drawable icon = null;

        try {
            PackageManager pm = context.getPackageManager();
            icon = pm.getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Exception ignored) {
        }

        return icon;
    }

}
