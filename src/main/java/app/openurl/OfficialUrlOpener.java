/*
 * Opens a url in three steps. The config gets to handle it first; otherwise a VIEW intent is
 * tried, and StoreLauncher with the same info and refUrl is the fallback when that activity cannot
 * be started. As a Predicate it takes the Context as its argument.
 */
package app.openurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.install.StoreLauncher;

import com.miralor.Predicate;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

public class OfficialUrlOpener implements Predicate {
    private final String url;
    private final NoxInfo info;
    private final String refUrl;

    public OfficialUrlOpener(String url, NoxInfo info, String refUrl) {
        this.url = url;
        this.info = info;
        this.refUrl = refUrl;
    }

    public boolean openUrl(Context context) {
        if (SplashManager.getInstance().getConfig().onInterceptGotoOfficialUrl(context, url)) {
            return true;
        }
        return openFallback(context);
    }

    private boolean openFallback(Context context) {
        boolean result;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            // Any exception from startActivity, such as no app handling the url, falls through to
            // the store launcher, whose result is returned.
            result = new StoreLauncher(info, refUrl).launch(context);
        }
        return result;
    }

    @Override
    public boolean test(Object t) {
        // A non-Context argument throws ClassCastException.
        return openUrl((Context) t);
    }
}
