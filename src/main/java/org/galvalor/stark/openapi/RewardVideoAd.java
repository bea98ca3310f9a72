/*
 * Public rewarded-video handle that pairs a RewardVideoLoader with the RewardAd it later receives
 * through setBaseStaticRewardAd. Construction goes only through Builder, and the constructor
 * registers this object with the loader. Loading calls go to the loader. Playback and state
 * queries go to the RewardAd and fall back to fixed values while none is set.
 */
package org.galvalor.stark.openapi;

import android.content.Context;

import org.galvalor.stark.core.AdItem;
import org.galvalor.stark.core.AdLoadListener2;
import org.galvalor.stark.core.loader2.RewardVideoLoader;
import org.galvalor.stark.core.reward.RewardAd;

/**
 * 暴露激励广告的 类
 */
public class RewardVideoAd extends AdItem {
    private RewardVideoLoader loader;
    private RewardAd wrappedAd;

    /**
     * The cast selects the RewardVideoAdListener overload, so this does not recurse; any other
     * listener type throws ClassCastException.
     */
    public void setAdListener(AdLoadListener2 listener) {
        setAdListener((RewardVideoAdListener) listener);
    }

    private RewardVideoAd(Context context, RewardVideoLoader rewardAdLoaderMgr){
        loader = rewardAdLoaderMgr;
        loader.setRewardAd(this);
    }

    /**
     *  设置激励广告对应的 回调
     */
    public void setRewardAdEventListener(RewardVideoEventListener rewardAdEventListener) {
        // Applied only to an ad that is already set, and not remembered, so this must be called
        // after the ad arrives.
        if(wrappedAd!=null){
            wrappedAd.setEventListener(rewardAdEventListener);
        }
    }

    public void load(){
        loader.load();
    }

    public void setAdListener(RewardVideoAdListener rewardAdListener){
        loader.setAdListener(rewardAdListener);
    }

    public boolean isLoading(){
        return loader.isLoading();
    }

    /**
     * Cancels loading and then destroys any ad present; stopLoader only cancels and leaves the ad
     * in place.
     */
    public void destroy() {
        loader.cancel();
        if(wrappedAd!=null){
            wrappedAd.destroy();
        }
    }

    public void stopLoader(){
        loader.cancel();
    }

    public boolean isAdLoaded() {
        return wrappedAd!=null?wrappedAd.isAdLoaded():false;
    }

    /**
     * Unlike the interstitial wrapper, a missing ad reports not clicked here; destroyed, displayed
     * and expired still report true.
     */
    public boolean isAdClicked() {
        return wrappedAd!=null?wrappedAd.isAdClicked():false;
    }

    public boolean isDestryed() {
        return wrappedAd!=null?wrappedAd.isDestroyed():true;
    }

    public boolean isDisplayed() {
        return wrappedAd!=null?wrappedAd.isDisplayed():true;
    }

    public void show() {
        if(wrappedAd!=null){
            wrappedAd.show();
        }
    }

    /**
     * Reads the RewardAd's public fields directly; with no ad, the strings are empty and the
     * weight is -1.
     */
    public String getSourceTag() {
        return wrappedAd!=null?wrappedAd.sourceTag:"";
    }

    public String getSampleClassName() {
        return wrappedAd!=null?wrappedAd.sampleClassName:"";
    }

    public int getWeight() {
        return wrappedAd!=null?wrappedAd.weight:-1;
    }

    public String getPlacementId() {
        return wrappedAd!=null?wrappedAd.placementId:"";
    }

    public String getUnitId() {
        return wrappedAd!=null?wrappedAd.getUnitId():"";
    }

    public void setBaseStaticRewardAd(RewardAd baseStaticRewardAd){
        this.wrappedAd = baseStaticRewardAd;
    }

    @Override
    public boolean isExpired(){
        return wrappedAd!=null?wrappedAd.isExpired():true;
    }

    /**
     *  构建激励广告的 类
     */
    public static class Builder {
        private Context context;
        private String placementId;
        private String unitId;
        public RewardAdOptions options;

        public Builder(Context context, String placementId, String unitId) {
            this.context = context;
            this.placementId = placementId;
            this.unitId = unitId;
            // Defaults to options with caching on, zero times and null ids until setOptions
            // replaces them.
            this.options = new RewardAdOptions.Builder().build();
        }

        public Builder setOptions(RewardAdOptions options){
            this.options = options;
            return this;
        }

        /**
         * Each call creates a fresh loader and ad from the current fields.
         */
        public RewardVideoAd build(){
            return new RewardVideoAd(context,new RewardVideoLoader(context,placementId,unitId,options));
        }
    }
}
