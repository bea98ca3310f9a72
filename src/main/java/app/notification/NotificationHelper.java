/*
 * Shows and cancels the update notification. showUpdateNotification checks whether the config
 * allows it and makes sure the "nox" channel exists. It then takes the config's provider or builds
 * a default one, reports a show event, and posts the notification under an id from a rotating
 * queue. cancelAll cancels every id in that queue, which is static state built once from ids.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import app.download.StatsBundles;
import app.download.StatsReporter;

import com.miralor.NotificationProvider;
import com.miralor.NoxReporter;
import com.miralor.core.SplashLoader.SplashPayload;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import java.util.LinkedList;

public class NotificationHelper {
    /**
     * With the single id here, nextId always returns 1110, so each new notification replaces the
     * previous one.
     */
    private static final int[] ids = new int[] { 1110};
    private static final LinkedList<Integer> idQueue = new LinkedList<Integer>();

    static {
        for (int id : ids) {
            idQueue.addLast(id);
        }
    }

    // Takes the next id and puts it back at the end, so ids are used in rotation
    static int nextId() {
        if (idQueue.isEmpty()) {
            // Reachable only if ids were empty, because nextId puts every id it takes back into
            // the queue.
            throw new IllegalStateException("impossible");
        }
        int id = idQueue.poll();
        idQueue.addLast(id);
        return id;
    }

    public static boolean showUpdateNotification(final Context context, SplashPayload payload) {
        if (!SplashManager.getInstance().getConfig().currentCanShowUpdateNotification(context, payload)) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService("notification");
            // The channel is created only when missing, so repeated calls keep any settings
            // already on it.
            if (manager != null && (manager.getNotificationChannel("nox") == null)) {
                manager.createNotificationChannel(new NotificationChannel("nox", "nox",
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }

        NotificationProvider provider = SplashManager.getInstance().getConfig().createUpdateNotification(payload);
        if (provider == null) {
            // The default provider is a big-picture notification when the payload has a banner and
            // a basic one otherwise; payload.timestamp becomes its getDelay value.
            provider = createNotification(context, payload.icon,
                    payload.banner, payload.timestamp);
        }

        StatsReporter.reportEvent(67305333,
                StatsBundles.createShowBundle(provider.getDelay(), payload.channel, "notify"),
                true);

        Notification notification = provider.createNotification(context, payload.info);
        // The click and dismiss intents from the payload replace any that the provider set.
        notification.contentIntent = payload.clickIntent;
        notification.deleteIntent = payload.skipIntent;

        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        int next = nextId();
        // Cancelling first removes the earlier notification under the same id before the new one
        // is posted.
        nm.cancel(next);
        nm.notify(next, notification);

        NoxReporter reporterProvider = SplashManager.getInstance().getConfig().getNoxReporter();
        if (reporterProvider != null) {
            reporterProvider.onUpdateNotificationShown();
        }
        return true;
    }

    /**
     * info is not used; every id in the queue is cancelled.
     */
    public static void cancelAll(Context context, NoxInfo info) {
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        for (Integer id : idQueue) {
            nm.cancel(id);
        }
    }

    private static NotificationProvider createNotification(Context context, Bitmap largeIcon,
                                                           Bitmap largeImage, long delayTimestamp) {
        return largeImage == null ? new BasicNotification(delayTimestamp, largeIcon)
                : new BigPictureNotification(delayTimestamp, largeIcon, largeImage);
    }
}
