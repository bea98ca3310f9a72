package org.velraria;

import android.content.Context;
import android.os.Build;

public class InstallPolicy {

    /**
     * 本应用是否能安装其他应用（8.0 起需用户授权未知来源）
     */
    public static boolean canInstallPackages(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 是否允许由本应用内部发起安装
     */
    public static boolean isNestedInstallEnabled(Context context) {
        return true;
    }

    /**
     * 是否允许安装签名与本应用不同的包
     */
    public static boolean isDiffSignEnabled(Context context) {
        return true;
    }
}
