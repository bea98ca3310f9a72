/*
 * Public interstitial handle that pairs an InterstitialLoader with the WrappedAd it later
 * receives. It is created only through Builder, and the constructor hands this object to the
 * loader; the result arrives through setStaticInterstitialWrapperAd. Loading calls go to the
 * loader. Display and state queries go to the wrapped ad and return fixed fallbacks while none is
 * set.
 */
package org.galvalor.stark.openapi;

import android.content.Context;

import org.galvalor.stark.core.AdItem;
import org.galvalor.stark.core.AdLoadListener2;
import org.galvalor.stark.core.loader2.InterstitialLoader;
import org.galvalor.stark.core.wrapperads.WrappedAd;

public class InterstitialWrapperAd extends AdItem {

    private InterstitialLoader loader;
    private WrappedAd wrappedAd;

    /**
     * The cast selects the InterstitialAdListener overload below, so this does not recurse; any
     * other listener type throws ClassCastException.
     */
    public void setAdListener(AdLoadListener2 listener) {
        setAdListener((InterstitialAdListener) listener);
    }

    private InterstitialWrapperAd(Context context, InterstitialLoader adLoaderMgr){
        loader = adLoaderMgr;
        loader.setInterstitialAd(this);
    }


    public WrappedAd getBaseStaticaAdsWrapper(){
        return wrappedAd;
    }

    /**
     * The listener is not stored: calling this before an ad is set has no effect, so it must be
     * called after the ad arrives.
     */
    public void setEventListener(InterstitialWrapperEventListener interstitialNativeSingleAdEventListener){
        if(wrappedAd!=null){
            wrappedAd.setEventListener(interstitialNativeSingleAdEventListener);
        }
    }

    /**
     * With no ad set, isAdLoaded reports false; clicked, destroyed, displayed and expired report
     * true; the string getters return empty strings and getWeight returns -1.
     */
    public boolean isAdLoaded(){
        return wrappedAd!=null?wrappedAd.isAdLoaded():false;
    }

    public boolean isAdClicked(){
        return wrappedAd!=null?wrappedAd.isAdClicked():true;
    }

    public boolean isDestroyed(){
        return wrappedAd!=null?wrappedAd.isDestroyed():true;
    }


    public boolean isDisplayed(){
        return wrappedAd!=null?wrappedAd.isDisplayed():true;
    }

    public void show(){
        if(wrappedAd!=null){
            wrappedAd.show();
        }
    }

    public String getSourceTag(){
        return wrappedAd!=null?wrappedAd.getSourceTag():"";
    }

    public String getSampleClassName() {
        return wrappedAd!=null?wrappedAd.getSampleClassName():"";
    }

    public String getPlacementId(){
        return wrappedAd!=null?wrappedAd.getPlacementId():"";
    }

    public String getUnitId(){
        return wrappedAd!=null?wrappedAd.getUnitId():"";
    }

    public int getWeight(){
        return wrappedAd!=null?wrappedAd.getWeight():-1;
    }

    @Override
    public boolean isExpired() {
        return wrappedAd!=null?wrappedAd.isExpired():true;
    }

    public void load() {
        loader.load();
    }

    public void setAdListener(InterstitialAdListener adListener) {
        loader.setAdListener(adListener);
    }

    public boolean isLoading() {
        return loader.isLoading();
    }

    /**
     * Cancels loading and then destroys any ad present; stopLoader only cancels and leaves the
     * current ad in place.
     */
    public void destroy(){
        loader.cancel();
        if(wrappedAd!=null){
            wrappedAd.destroy();
        }
    }

    public void stopLoader(){
        loader.cancel();
    }



    public void setStaticInterstitialWrapperAd(WrappedAd ad){
        wrappedAd = ad;
    }

    public static class Builder {
        private Context context;
        private String placementId;
        private String unitId;
        public AdOptions options;

        public Builder(Context context, String placementId, String unitId) {
            this.context = context;
            this.placementId = placementId;
            this.unitId = unitId;
            // Defaults to options with caching enabled, zero times and null ids until setOptions
            // replaces them.
            this.options = new AdOptions.Builder().build();
        }

        public Builder setOptions(AdOptions options){
            this.options = options;
            return this;
        }

        /**
         * Each call makes a new loader and a new ad object from the current fields.
         */
        public InterstitialWrapperAd build(){
            return new InterstitialWrapperAd(context,new InterstitialLoader(context,placementId,unitId,options));
        }
    }
}
