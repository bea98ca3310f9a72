/*
 * Reward-video adapter that relays activity lifecycle calls to StarkSdk and hands loading,
 * readiness checks, display and listeners to the RewardVideoLoader singleton. SDK setup through
 * AdapterInitializer happens in onCreate, and only when an activity is given.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.cache.RewardVideoLoader;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.openapi.StarkSdk;

public class RewardAdapter extends org.galvalor.stark.game.adapter2.RewardAdapter {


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
        RewardVideoLoader.getInstance().load();
    }

    @Override
    public boolean show() {
        // Displays only when the loader reports ready and returns that flag, so false means
        // nothing was shown.
        boolean ready = isReady();
        if(ready) {
            RewardVideoLoader.getInstance().show();
        }
        return ready;
    }

    @Override
    public boolean isReady() {
        return RewardVideoLoader.getInstance().isReady();
    }

    @Override
    public void setLoadListener(AdLoadListener listener) {
        RewardVideoLoader.getInstance().setLoadListener(listener);
    }

    @Override
    public void setRewardListener(GameRewardAdListener listener) {
        RewardVideoLoader.getInstance().setRewardListener(listener);
    }


    @Override
    public void onCreate(Activity activity) {
        // The SDK is told about creation before the null check, so dispatchCreate also receives a
        // null activity. Init and binding then use the activity's application context.
        StarkSdk.dispatchCreate(activity);
        if(activity != null) {
            init(activity.getApplicationContext());
            bindActivity(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Each remaining lifecycle callback only forwards the activity to the matching StarkSdk
        // dispatch method.
        StarkSdk.dispatchStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        StarkSdk.dispatchResume(activity);
    }
    @Override
    public void onPause(Activity activity) {
        StarkSdk.dispatchPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        StarkSdk.dispatchDestroy(activity);
    }
}
