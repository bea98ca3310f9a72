package com.miralor.core;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.action.PendingIntents;
import app.download.StatsBundles;
import app.download.StatsReporter;
import app.notification.NotificationHelper;
import app.throttle2.DialogThrottle;

import com.miralor.ImageLoader;
import com.miralor.Predicate;
import com.miralor.data.NoxInfo;

import org.dorravio.api.CloudFacade;

public class SplashLoader extends AbstractSplashHandler {

    public static class SplashPayload {
        public final NoxInfo info;
        public final PendingIntent clickIntent, skipIntent;
        public Bitmap icon, banner;
        public final long timestamp;
        public final String channel;

        public SplashPayload(NoxInfo info, PendingIntent clickIntent, PendingIntent skipIntent, Bitmap icon, Bitmap banner, long timestamp, String channel) {
            this.icon = icon;
            this.banner = banner;
            this.info = info;
            this.clickIntent = clickIntent;
            this.skipIntent = skipIntent;
            this.timestamp = timestamp;
            this.channel = channel;
        }
    }

    private boolean primaryReady, secondaryReady;
    private Bitmap primaryBitmap, secondaryBitmap;
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SplashPayload obj = (SplashPayload) msg.obj;
                    launchIfReady(context, obj);
                    break;
                default:
                    break;
            }
        }
    };

    public SplashLoader(Context context, String channel) {
        super(context, channel);
    }

    @Override
    protected boolean handle(NoxInfo info) {
        if (super.handle(info) && CloudFacade.isEnabled()) {
            boolean enabled = info.allowsNotification();
            boolean allowed = DialogThrottle.shouldShowNotification(context, info);
            return enabled && allowed;
        }
        return false;
    }

    @Override
    protected void show(Context context, final NoxInfo info, PendingIntent event, Predicate<Context> action) {
        final boolean hasIcon = !TextUtils.isEmpty(info.iconUrl);
        final String bannerUrl = info.bannerUrl;
        final boolean hasBanner = !TextUtils.isEmpty(bannerUrl);
        primaryReady = !hasIcon;
        secondaryReady = !hasBanner;
        final ImageLoader loader = SplashManager.getInstance().getConfig().getImageLoader();
        PendingIntent skipIntent = PendingIntents.forDismiss(context, info, getCreatedAt(), getPackageName());
        final SplashPayload payload = new SplashPayload(info, event, skipIntent,
                primaryBitmap, secondaryBitmap, getCreatedAt(), getPackageName());
        // The payload is posted once both image loads have settled.
        if (hasIcon && loader != null) {
            loader.load(context, info.iconUrl, new ImageLoader.LoadCallback() {

                @Override
                public void onBitmapLoaded(Bitmap result) {
                    StatsReporter.reportEvent(67305333, StatsBundles.createImageLoadBundle(payload.timestamp, info.iconUrl, 1), true);
                    payload.icon = result;
                    synchronized (SplashLoader.this) {
                        primaryReady = true;
                        primaryBitmap = result;
                        if (secondaryReady) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(1, payload));
                            primaryReady = false;
                        }
                    }
                }

                @Override
                public void onLoadFailed(String reason) {
                    primaryBitmap = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
                    synchronized (SplashLoader.this) {
                        primaryReady = true;
                        if (secondaryReady) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(1, payload));
                            primaryReady = false;
                        }
                    }
                    StatsReporter.reportEvent(67305333, StatsBundles.createImageLoadBundle(payload.timestamp, info.iconUrl, 0), true);
                }
            });
        }
        if (hasBanner && loader != null) {
            loader.load(context, bannerUrl, new ImageLoader.LoadCallback() {

                @Override
                public void onBitmapLoaded(Bitmap result) {
                    StatsReporter.reportEvent(67305333, StatsBundles.createImageLoadBundle(payload.timestamp, bannerUrl, 1), true);
                    payload.banner = result;
                    secondaryBitmap = result;
                    synchronized (SplashLoader.this) {
                        secondaryReady = true;
                        if (primaryReady) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(1, payload));
                            secondaryReady = false;
                        }
                    }
                }

                @Override
                public void onLoadFailed(String reason) {
                    synchronized (SplashLoader.this) {
                        secondaryReady = true;
                        if (primaryReady) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(1, payload));
                            secondaryReady = false;
                        }
                    }
                    StatsReporter.reportEvent(67305333, StatsBundles.createImageLoadBundle(payload.timestamp, bannerUrl, 0), true);
                }
            });
        }

        if (!hasIcon && !hasBanner) {
            uiHandler.sendMessage(uiHandler.obtainMessage(1, payload));
        }
    }

    private void launchIfReady(Context context, SplashPayload payload) {
        if (NotificationHelper.showUpdateNotification(context, payload)) {
            DialogThrottle.recordNotificationTime(context, payload.info);
        }
    }
}
