package com.miralor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.miralor.core.SplashLoader.SplashPayload;
import com.miralor.data.NoxInfo;
import com.miralor.download.AbstractDownloader;

import java.util.concurrent.TimeUnit;

/**
 * What the app gives the update offers: the notification icon, its official download page and the downloader
 * (all three required); everything else has a default the app may override.
 */
public abstract class NoxConfig {
    private ImageLoader imageLoader;

    public abstract int getNotificationIconRes();

    public abstract String getOfficialUrl();

    /** The app's apk downloader, or null when it downloads nothing. */
    public abstract AbstractDownloader getDownloader();

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new app.download.ImageLoader();
        }
        return imageLoader;
    }

    /** Returns true when the app opened the offer's deep link itself. */
    public boolean handleDeepLink(Context context, NoxInfo info) {
        return false;
    }

    public Drawable getDefaultDialogImage(Context context) {
        return null;
    }

    /** The app's own dialog for an offer, or null for the default one. */
    public NoxDialogProvider createUpdateDialog(Activity activity, NoxInfo info) {
        return null;
    }

    public NoxDialogProvider createManualUpdateDialog(Activity activity, NoxInfo info) {
        return null;
    }

    public NoxReporter getNoxReporter() {
        return null;
    }

    public boolean currentCanShowUpdateNotification(Context context, SplashPayload payload) {
        return true;
    }

    /** The app's own notification for an offer, or null for the default one. */
    public NotificationProvider createUpdateNotification(SplashPayload payload) {
        return null;
    }

    public boolean onInterceptNormalInstallToast(Context context, NoxInfo info) {
        return false;
    }

    public boolean onInterceptStartDownloadToast(Context context, NoxInfo info) {
        return false;
    }

    public boolean onInterceptGotoOfficialUrl(Context context, String url) {
        return false;
    }

    public boolean isRootAvailable(Context context) {
        return false;
    }

    /** How many times a (not forced) update dialog is shown at most. */
    public int getDialogNotShowAfterUserClickNotShownTimes() {
        return 3;
    }

    public long getDialogPopupMinIntervalInMs() {
        return TimeUnit.DAYS.toMillis(1);
    }

    public long getForceDialogPopupMinIntervalInMs() {
        return TimeUnit.HOURS.toMillis(1);
    }

    public long getNotificationPopupMinIntervalInMs() {
        return TimeUnit.DAYS.toMillis(1);
    }
}
