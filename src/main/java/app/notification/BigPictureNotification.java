/*
 * Variant of BasicNotification whose layout adds a large image to the same title, text and icon.
 * One RemoteViews instance serves as both the collapsed and the expanded view, so both show the
 * large image.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.miralor.NoxResourceIds.IdIds;
import com.miralor.NoxResourceIds.LayoutIds;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

@SuppressLint("LongLogTag")
public class BigPictureNotification extends BasicNotification {
    private final Bitmap largeImage;

    /**
     * delay is passed up unchanged and is what getDelay returns.
     */
    public BigPictureNotification(long delay, Bitmap largeIcon, Bitmap largeImage) {
        super(delay, largeIcon);
        this.largeImage = largeImage;
    }

    @Override
    public Notification createNotification(Context context, NoxInfo info) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                LayoutIds.nox_notification_big_picture);
        remoteViews.setTextViewText(IdIds.app_update_notification_title, info.q);
        remoteViews.setTextViewText(IdIds.app_update_notification_content, info.k);

        Bitmap largeIcon = loadBitmap(context, info.b);
        if (largeIcon != null) {
            remoteViews.setImageViewBitmap(IdIds.app_update_notification_icon, largeIcon);
        }

        // Without a large image, the image view keeps whatever the layout defines.
        if (this.largeImage != null) {
            remoteViews.setImageViewBitmap(IdIds.app_update_notification_large_image, largeImage);
        }

        final Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, "nox")
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setSmallIcon(SplashManager.getInstance().getConfig().getNotificationIconRes())
                    .setCustomBigContentView(remoteViews)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setSmallIcon(SplashManager.getInstance().getConfig().getNotificationIconRes())
                    .setCustomBigContentView(remoteViews)
                    .build();
        }
        // Also assigns the expanded view directly on the notification for Jelly Bean and later,
        // the versions that support expanded views.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        }

        return notification;
    }
}
