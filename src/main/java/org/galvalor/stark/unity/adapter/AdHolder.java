package org.galvalor.stark.unity.adapter;

import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.reward.RewardAd;

/**
 * Keeps the ad currently being shown so that the shared Unity Ads listener can reach it.
 */
public class AdHolder {
    public static InterstitialAdAdapter currentListener;
    /**
     * Set just before UnityAds.show, so the shared Unity callbacks send impression, reward, click
     * and close to the ad being played.
     */
    public static RewardAd currentAd;
}
