package com.miralor.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.miralor.download.DownloadInfo;
import com.miralor.download.DownloadInfoStore;

/**
 * An update offer as shown to the user, made from the offer stored from cloud config ({@link DownloadInfo}) and the
 * installed package, if any.
 * <p>
 * The offer's mode says how the app is had: {@link #MODE_GOOGLE_PLAY} (store page at the action url or the package's
 * market page), {@link #MODE_WEBVIEW} (a web page), {@link #MODE_DEEP_LINK} (the action url is a deep link),
 * {@link #MODE_APK_DOWNLOAD} (the apk at the download url is fetched ahead) and {@link #MODE_APK_INSTALL} (the apk is
 * fetched when the user asks to install). Its flags: {@link #FLAG_FORCE} (forced update), {@link #FLAG_SKIP_DEEP_LINK},
 * {@link #FLAG_INSTALL_CHECK} (check the install policy before offering). Style "plain" asks for the plain dialog;
 * notify flag "1" allows the notification.
 */
public class NoxInfo {
    public static final int MODE_GOOGLE_PLAY = 0;
    public static final int MODE_WEBVIEW = 1;
    public static final int MODE_DEEP_LINK = 2;
    public static final int MODE_APK_DOWNLOAD = 3;
    public static final int MODE_APK_INSTALL = 4;

    public static final int FLAG_FORCE = 1;
    public static final int FLAG_SKIP_DEEP_LINK = 2;
    public static final int FLAG_INSTALL_CHECK = 4;

    private static final String MARKET_URL = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public final String packageName;
    /** the package name again, as the file and icon helpers read it */
    public final String b;
    /** the offer's identity: changes whenever the offer does */
    public final String id;
    public final int versionCode;
    public final int updateMode;
    public final String downloadUrl;
    public final String targetUrl;
    public final String deepLink;
    public final String title;
    public final String message;
    public final String buttonText;
    public final String imageUrl;
    public final String iconUrl;
    public final String bannerUrl;
    public final String appName;
    /** notification title */
    public final String q;
    /** notification text */
    public final String k;
    /** version code of the installed package, -1 when it is not installed */
    public final int state;
    private final int flags;
    private final String style;
    private final String notifyFlag;

    public NoxInfo(DownloadInfo info, PackageInfo packageInfo) {
        packageName = info.pkg;
        b = info.pkg;
        id = DownloadInfoStore.computeSignature(info);
        versionCode = info.versionCode;
        updateMode = parseMode(info.mode);
        downloadUrl = info.url;
        targetUrl = info.action;
        deepLink = updateMode == MODE_DEEP_LINK ? info.action : null;
        title = info.title;
        message = info.text;
        buttonText = info.button;
        imageUrl = info.imageUrl;
        iconUrl = info.icon;
        bannerUrl = info.imageUrl;
        appName = info.label;
        q = info.notifyTitle;
        k = info.notifyText;
        state = packageInfo != null ? packageInfo.versionCode : -1;
        flags = info.flags;
        style = info.style;
        notifyFlag = info.notifyFlag;
    }

    private static int parseMode(String mode) {
        try {
            int value = Integer.parseInt(mode);
            return value >= MODE_GOOGLE_PLAY && value <= MODE_APK_INSTALL ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && versionCode > 0 && updateMode != -1;
    }

    /** The offer still has something to do: its app is missing or older than offered. */
    public boolean isActive() {
        return isValid() && (state == -1 || state < versionCode);
    }

    public boolean isForce() {
        return (flags & FLAG_FORCE) != 0;
    }

    public boolean needUpdate() {
        return state != -1 && state < versionCode;
    }

    /** The offered app is on the device. */
    public boolean productExists() {
        return state != -1;
    }

    public boolean needsInstallCheck() {
        return (flags & FLAG_INSTALL_CHECK) != 0;
    }

    /** The app is had from a store or page rather than from an apk file of ours. */
    public boolean isInstallEnabled() {
        return !isApkDownload() && !isApkInstall();
    }

    public boolean isGooglePlay() {
        return updateMode == MODE_GOOGLE_PLAY;
    }

    public boolean isWebView() {
        return updateMode == MODE_WEBVIEW;
    }

    public boolean isDeepLink() {
        return updateMode == MODE_DEEP_LINK;
    }

    public boolean isApkDownload() {
        return updateMode == MODE_APK_DOWNLOAD;
    }

    public boolean isApkInstall() {
        return updateMode == MODE_APK_INSTALL;
    }

    public boolean hasDeepLink() {
        return !TextUtils.isEmpty(deepLink);
    }

    public boolean skipDeepLink() {
        return (flags & FLAG_SKIP_DEEP_LINK) != 0;
    }

    public boolean isUrlOpenAllowed() {
        return hasDeepLink();
    }

    public boolean hasInfoUrl() {
        return !TextUtils.isEmpty(packageName);
    }

    /** The app's store web page, opened when its deep link can't be. */
    public String getInfoUrl() {
        return STORE_WEB_URL + packageName;
    }

    public String getMarketUrl() {
        if ((isGooglePlay() || isWebView()) && !TextUtils.isEmpty(targetUrl)) {
            return targetUrl;
        }
        return MARKET_URL + packageName;
    }

    public boolean usePlainDialog() {
        return "plain".equals(style);
    }

    /** The offer is one the user is told of by a notification. */
    public boolean isNotified() {
        return "1".equals(notifyFlag);
    }

    public boolean allowsNotification() {
        return isNotified() && !TextUtils.isEmpty(q);
    }

    /** 0: nothing to do, 1: an update of this app, 2: another app to install or update. */
    public int getUpdateReason(Context context) {
        if (!isActive()) {
            return 0;
        }
        return context.getPackageName().equals(packageName) ? 1 : 2;
    }

    /** Stats label of the offer: bit 1 its app is installed, bit 2 it is this app. */
    public int getStatsLabel(Context context) {
        return (productExists() ? 1 : 0) | (context.getPackageName().equals(packageName) ? 2 : 0);
    }
}
