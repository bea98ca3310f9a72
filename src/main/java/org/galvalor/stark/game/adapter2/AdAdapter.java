/*
 * Base for ad adapters: they follow activity lifecycle calls, are initialised with a context and
 * bound to an activity, then load ads, report readiness and show them.
 */
package org.galvalor.stark.game.adapter2;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.listener.AdLoadListener;

abstract public class AdAdapter implements ActivityLifecycleListener {

    public abstract void init(Context context);

    public abstract void bindActivity(Activity activity);

    public abstract void setLoadListener(AdLoadListener listener);

    /**
     * Returns whether a show was started; the managers return true once a show is posted.
     */
    public abstract boolean show();

    public abstract void loadAd(Activity activity);

    public abstract boolean isReady();

}
