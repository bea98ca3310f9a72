/*
 * Shows the install and start-download toasts on the main thread through ThreadUtils. Each one
 * gives the config a chance to intercept before the default toast appears.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

import app.util.ThreadUtils;

import com.miralor.NoxResourceIds.StringIds;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import java.util.concurrent.Callable;

public class ToastHelper {
    static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showInstallToast(Context context, final NoxInfo info) {
        // The application context is captured so the posted work holds no Activity. Toast must be
        // created on a thread with a Looper, which is why the work runs on the main thread.
        final Context appContext = context.getApplicationContext();
        ThreadUtils.runOnMainThread(new Callable<Void>() {
            @Override
            public Void call() {
                // A true result from the config skips the default toast.
                if (SplashManager.getInstance().getConfig().onInterceptNormalInstallToast(appContext, info)) {
                    return null;
                }
                new DefaultInstallToast().handle(appContext, info);
                return null;
            }
        });
    }

    public static void showStartDownloadToast(final Context context, final NoxInfo info) {
        final Context appContext = context.getApplicationContext();
        ThreadUtils.runOnMainThread(new Callable<Void>() {
            @Override
            public Void call() {
                // As with the install toast, a true result from the config skips the default
                // message.
                if (SplashManager.getInstance().getConfig().onInterceptStartDownloadToast(appContext, info)) {
                    return null;
                }
                showToast(appContext, appContext.getString(StringIds.nox_start_download_toast));
                return null;
            }
        });
    }
}
