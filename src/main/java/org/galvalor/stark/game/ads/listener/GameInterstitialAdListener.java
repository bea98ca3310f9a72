package org.galvalor.stark.game.ads.listener;

public interface GameInterstitialAdListener {

    void onAdClicked();

    void onAdClosed();

    void onAdImpressed();
}
