package org.galvalor.stark.game.ads.listener;

public interface GameRewardAdListener extends GameInterstitialAdListener {

    void onRewarded();
}
