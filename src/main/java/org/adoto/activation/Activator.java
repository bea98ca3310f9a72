package org.adoto.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.dorravio.api.CloudFacade;

/**
 * The app's activation: the first start in the foreground activates it on this device, later ones count as the day's
 * activity (once a day). Kept in the prefs "adoto_activation"; the listener hears of each activation.
 */
public final class Activator {
    private static final String TAG = "Activator";
    private static volatile ActivateListener listener;
    private static volatile DeviceInfo deviceInfo;

    private Activator() {
    }

    public static void setListener(ActivateListener activateListener) {
        listener = activateListener;
    }

    public static void init(DeviceInfo info) {
        deviceInfo = info;
    }

    public static void start() {
        DeviceInfo info = deviceInfo;
        if (info == null) {
            Log.w(TAG, "start before init");
            return;
        }
        Context context = CloudFacade.getContext();
        SharedPreferences prefs = context.getSharedPreferences("adoto_activation", Context.MODE_PRIVATE);
        long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        boolean newActivation = !prefs.contains("activated_at");
        if (!newActivation && prefs.getLong("active_day", -1) == today) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().putLong("active_day", today);
        if (newActivation) {
            editor.putLong("activated_at", System.currentTimeMillis());
        }
        editor.apply();
        Log.i(TAG, (newActivation ? "activated" : "active today") + ", app id " + info.getAppId());
        ActivateListener l = listener;
        if (l != null) {
            l.onActivateSuccess(newActivation);
        }
    }
}
