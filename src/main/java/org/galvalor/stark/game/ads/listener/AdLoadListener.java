package org.galvalor.stark.game.ads.listener;

public interface AdLoadListener {

    void onAdLoadSuccess();

    void onAdFail(String reason);
}
