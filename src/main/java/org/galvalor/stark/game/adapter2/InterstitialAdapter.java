/*
 * Interstitial base that turns every lifecycle callback into an empty handler, so subclasses
 * override only the stages they need, and adds a setter for the interstitial event listener.
 */
package org.galvalor.stark.game.adapter2;

import android.app.Activity;

import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;

public abstract class InterstitialAdapter extends AdAdapter {

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public abstract void setInterstitialListener(GameInterstitialAdListener listener);

}
