/*
 * Builds an update notification from a custom RemoteViews layout, with the title from info.q, the
 * text from info.k and an icon. On Android O and later it posts on the "nox" channel. The icon is
 * the bitmap passed in, or else the target package's own app icon. The value given to the
 * constructor is what getDelay hands back.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.util.AppInfoUtils;

import com.miralor.NoxResourceIds.IdIds;
import com.miralor.NoxResourceIds.LayoutIds;
import com.miralor.NotificationProvider;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

@SuppressLint("LongLogTag")
public class BasicNotification implements NotificationProvider {
    /**
     * The -2 initial value is always replaced by the constructor argument.
     */
    private long notificationId = -2;

    private final Bitmap largeIcon;

    public BasicNotification(long notificationId, Bitmap largeIcon) {
        this.notificationId = notificationId;
        this.largeIcon = largeIcon;
    }

    @Override
    public Notification createNotification(Context context, NoxInfo info) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                LayoutIds.nox_notification);
        remoteViews.setTextViewText(IdIds.app_update_notification_title, info.q);
        remoteViews.setTextViewText(IdIds.app_update_notification_content, info.k);

        Bitmap largeIcon = loadBitmap(context, info.b);
        if (largeIcon != null) {
            remoteViews.setImageViewBitmap(IdIds.app_update_notification_icon, largeIcon);
        }

        final Notification normal;
        // From O on, a channel id is required; "nox" is the channel NotificationHelper creates
        // when it is missing, before it shows the notification.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            normal = new NotificationCompat.Builder(context, "nox")
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setSmallIcon(SplashManager.getInstance().getConfig().getNotificationIconRes())
                    .build();
        } else {
            normal = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setSmallIcon(SplashManager.getInstance().getConfig().getNotificationIconRes())
                    .build();
        }

        return normal;
    }

    @Override
    public long getDelay() {
        return this.notificationId;
    }

    /**
     * Package-private so that BigPictureNotification can share it. A supplied icon always wins.
     * Otherwise only a BitmapDrawable app icon can be used; any other drawable type, or a null
     * drawable, gives null and leaves the layout's own icon.
     */
    Bitmap loadBitmap(Context context, String packageName) {
        if (this.largeIcon != null) {
            return largeIcon;
        }
        Drawable drawable = AppInfoUtils.getAppIcon(context, packageName);
        return (drawable != null && (drawable instanceof BitmapDrawable))
                ? ((BitmapDrawable) drawable).getBitmap()
                : null;
    }
}
