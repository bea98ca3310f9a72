/*
 * Interstitial adapter that hands SDK setup to AdapterInitializer and all loading, readiness
 * checks, display and listeners to the InterstitialManager singleton. onCreate runs init and
 * activity binding, then preloads when remote config allows it.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.interstitial.InterstitialManager;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.context.GameContext;

public class InterstitialAdapter extends org.galvalor.stark.game.adapter2.InterstitialAdapter {

    @Override
    public void init(Context context) {
        AdapterInitializer.initSdk(context);
    }

    @Override
    public void bindActivity(Activity activity) {
        AdapterInitializer.initAdapters(activity);
    }

    @Override
    public void loadAd(Activity activity) {
        InterstitialManager.getInstance().reloadAds();
    }

    @Override
    public boolean show() {
        // The manager is asked to display only when hasAd reports an ad, and the same flag is
        // returned, so false means nothing was shown.
        boolean ready = isReady();
        if(ready) {
            InterstitialManager.getInstance().show();
        }
        return ready;
    }

    @Override
    public boolean isReady() {
        return InterstitialManager.getInstance().hasAd();
    }

    @Override
    public void setLoadListener(AdLoadListener listener) {
        InterstitialManager.getInstance().setLoadListener(listener);
    }

    @Override
    public void setInterstitialListener(GameInterstitialAdListener listener) {
        InterstitialManager.getInstance().setListener(listener);
    }


    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Uses the global GameContext.context rather than the activity's context, so init runs
        // even for a null activity. initSdk itself returns early when that context or
        // GameContext.application is null.
        init(GameContext.context);
        bindActivity(activity);
        // Preloading needs both the ad switch and the reward preload flag, and both default to
        // enabled.
        if (RemoteAdConfig.getInstance().isAdEnabled()
                && RemoteAdConfig.getInstance().isRewardPreloadEnabled()) {
            InterstitialManager.getInstance().preloadAds();
        }
    }
}
