package app.action;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.miralor.core.DelayedSplashHandler;
import com.miralor.core.SplashLoader;
import com.miralor.core.SplashManager;
import com.miralor.download.UpdateManager;

/**
 * Shows the offers UpdateManager announces: as the update dialog (DelayedSplashHandler) and as the update
 * notification (SplashLoader), each under its own rules and throttle.
 */
public class ActionSetup extends BroadcastReceiver {
    public static void init(Application application) {
        IntentFilter filter = new IntentFilter(UpdateManager.ACTION_INSTALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(new ActionSetup(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new ActionSetup(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra(UpdateManager.EXTRA_PKG);
        String behavior = intent.getStringExtra(UpdateManager.EXTRA_BEHAVIOR);
        Context appContext = context.getApplicationContext();
        SplashManager manager = SplashManager.getInstance();
        manager.tryShow(appContext, pkg, new DelayedSplashHandler(appContext, behavior));
        manager.tryShow(appContext, pkg, new SplashLoader(appContext, behavior));
    }
}
