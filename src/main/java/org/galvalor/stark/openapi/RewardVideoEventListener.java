/*
 * Adds a reward callback, carrying a RewardTerm, to the interstitial events.
 */
package org.galvalor.stark.openapi;

public interface RewardVideoEventListener extends InterstitialEventListener{

    public void onRewarded(RewardTerm rewardTerm);
}
