package org.velraria;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import java.io.File;

/**
 * 应用与已安装包的信息
 */
public class SystemInfo {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionCode : 0;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionName : null;
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.firstInstallTime : 0;
    }

    public static long getLastUpdateTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.lastUpdateTime : 0;
    }

    public static long getInstallTime(Context context, String packageName) {
        return getFirstInstallTime(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static String getInstallerPackage(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static String getFileHash(Context context, String file) {
        return DigestUtils.digestFile(new File(file));
    }

    public static String getSignatureString(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        return DigestUtils.digestBytes(signatures[0].toByteArray());
    }
}
