package app.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.miralor.data.NoxInfo;

/**
 * The update notification's intents: each one, when fired, has {@link ActionBootstrap}'s receiver open the official
 * url, the deep link or the store page, install the apk, or record the dismissal.
 */
public class PendingIntents {
    public static final String ACTION_CLICK = "com.miralor.action.click";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_PKG = "pkg";
    static final String EXTRA_CREATED = "created";
    static final String EXTRA_CHANNEL = "channel";

    static final String TYPE_OFFICIAL_URL = "official";
    static final String TYPE_DEEP_LINK = "dp";
    static final String TYPE_STORE = "gp";
    static final String TYPE_INSTALL = "install";
    static final String TYPE_DISMISS = "dismiss";

    public static PendingIntent forOfficialUrl(Context context, NoxInfo info, long createdAt, String channel) {
        return create(context, info, createdAt, channel, TYPE_OFFICIAL_URL, 1);
    }

    public static PendingIntent forDeepLink(Context context, NoxInfo info, long createdAt, String channel) {
        return create(context, info, createdAt, channel, TYPE_DEEP_LINK, 2);
    }

    public static PendingIntent forStore(Context context, NoxInfo info, long createdAt, String channel) {
        return create(context, info, createdAt, channel, TYPE_STORE, 3);
    }

    public static PendingIntent forInstall(Context context, NoxInfo info, long createdAt, String channel) {
        return create(context, info, createdAt, channel, TYPE_INSTALL, 4);
    }

    public static PendingIntent forDismiss(Context context, NoxInfo info, long createdAt, String channel) {
        return create(context, info, createdAt, channel, TYPE_DISMISS, 5);
    }

    private static PendingIntent create(Context context, NoxInfo info, long createdAt, String channel, String type, int requestCode) {
        Intent intent = new Intent(ACTION_CLICK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PKG, info.packageName);
        intent.putExtra(EXTRA_CREATED, createdAt);
        intent.putExtra(EXTRA_CHANNEL, channel);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // one PendingIntent per offer and type: a shared one would carry the offer whose intent was made last
        return PendingIntent.getBroadcast(context, 31 * info.packageName.hashCode() + requestCode, intent, flags);
    }
}
