package org.app.cache;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用信息与身份：Context、版本、app key / pid（取自 AndroidManifest 的 meta-data）、客户端ID与渠道
 */
public class AppInit {

    private static volatile Context context;
    private static volatile String environment;
    private static volatile boolean installInfoSynced = false;
    private static PackageInfo packageInfo;
    private static Bundle metaData;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == null) {
            app = ctx;
        }
        if (context == app) {
            return;
        }
        context = app;
        ReferrerCache.init();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static boolean isEnabled() {
        return isInitialized();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    private static synchronized PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
        }
        return packageInfo;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    private static synchronized String getMetaString(String name) {
        if (metaData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                metaData = info.metaData != null ? info.metaData : new Bundle();
            } catch (Exception e) {
                return null;
            }
        }
        Object value = metaData.get(name);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * 应用的 app key：meta-data "SYLATEC_APP_KEY"
     */
    public static String getAppKey() {
        return getMetaString("SYLATEC_APP_KEY");
    }

    /**
     * 产品ID（pid）：meta-data "PRODUCT_APP_ID"，推送初始化读取的同一项
     */
    public static String getAppId() {
        return getMetaString("PRODUCT_APP_ID");
    }

    public static boolean hasPid() {
        return !TextUtils.isEmpty(getAppId());
    }

    public static String getClientId() {
        return ReferrerCache.getClientId();
    }

    public static String getNewClientId() {
        return ReferrerCache.getRealClientId();
    }

    public static String getChannelId() {
        return ReferrerCache.getChannel();
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static File getDataDir(boolean external) {
        if (external) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir;
            }
        }
        return new File(context.getApplicationInfo().dataDir);
    }

    public static long getFirstUseTime() {
        return ReferrerCache.getFirstUseTime();
    }

    /**
     * 旧版本数据导入及安装信息同步完成
     */
    public static void notifyInstallInfoSynced() {
        installInfoSynced = true;
    }

    public static boolean isInstallInfoSynced() {
        return installInfoSynced;
    }
}
