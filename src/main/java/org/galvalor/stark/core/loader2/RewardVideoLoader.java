/*
 * Loads rewarded video ads through the inherited AbstractAdLoader flow. createLoader casts the
 * options to RewardAdOptions and builds a RewardLoaderFactory. Its RewardLoaderImpl workers build
 * a RewardAdRequest from each Offer plus the LoadParams and use the TertiaryAdCache singleton.
 * createAd binds the wrapped ad's static reward ad into the RewardVideoAd supplied through
 * setRewardAd and returns that same instance.
 */
package org.galvalor.stark.core.loader2;

import android.content.Context;

import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.AdInfo;
import org.galvalor.stark.core.AdItem;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.cache.AdCache;
import org.galvalor.stark.core.cache.TertiaryAdCache;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.reward.RewardAdRequest;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.openapi.RewardVideoAd;
import org.galvalor.stark.openapi.RewardAdOptions;
import org.galvalor.stark.openapi.AdType;

public class RewardVideoLoader extends AbstractAdLoader {

    /**
     * Must be set through setRewardAd before createAd runs, since bindAd dereferences it.
     */
    private RewardVideoAd rewardAd;

    public RewardVideoLoader(Context context, String appId, String unitId, org.galvalor.stark.openapi.RewardAdOptions mRequestOption) {
        super(context, appId, unitId, mRequestOption);
    }

    @Override
    public AdType getAdType() {
        return AdType.TYPE_REWARD;
    }

    @Override
    public AbstractSequentialLoader createLoader(Context context, AdInfo options, LoadParams loadParams) {
        return createRewardLoader(context, (RewardAdOptions) options, loadParams);
    }

    /**
     * Leaves LoadParams unchanged, so unlike the interstitial loader it does not force isDirect or
     * isPreload to true.
     */
    @Override
    public void startLoading(LoadParams loadParams) {

    }

    @Override
    public AdItem createAd(final WrappedAd ad) {
        return bindAd(ad);
    }

    public RewardVideoAd bindAd(WrappedAd wrappedAd){
        // Only the wrapped ad's staticRewardAd field is used; the same RewardVideoAd is returned
        // on each call.
        rewardAd.setBaseStaticRewardAd(wrappedAd.staticRewardAd);
        return rewardAd;
    }

    public void setRewardAd(RewardVideoAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public AbstractSequentialLoader createRewardLoader(Context context, RewardAdOptions adOpts, LoadParams loadParams) {
        return new RewardLoaderFactory(context, adOpts, loadParams);
    }

    static class RewardLoaderFactory extends AbstractSequentialLoader<RewardAdOptions> {

        public RewardLoaderFactory(Context context, RewardAdOptions requestOption, LoadParams loadParams) {
            super(context, requestOption, loadParams);
        }

        @Override
        public AbstractParallelLoaderWorker createWorker(Context context, LoadParams params, RewardAdOptions requestOption) {
            // Each createWorker call builds a new RewardLoaderImpl with params and options passed
            // through unchanged.
            return new RewardLoaderImpl(context, requestOption, params);
        }

    }

    static class RewardLoaderImpl extends AbstractParallelLoaderWorker<RewardAdOptions> {

        public RewardLoaderImpl(Context context, RewardAdOptions mRequestOption, LoadParams loadParams) {
            super(context, mRequestOption, loadParams);
        }

        @Override
        public AdCache<WrappedAd> getCache() {
            // All reward workers share the TertiaryAdCache singleton.
            return TertiaryAdCache.getInstance();
        }

        public AdType tryFillFromCache() {
            // Every reward unit request is tagged TYPE_REWARD through starkAdType.
            return AdType.TYPE_REWARD;
        }

        @Override
        public AdParameter createUnitRequest(LoadParams loadParams, Offer offer) {
            // Mirrors the interstitial mapping: maxCount fills requestType, startTime fills
            // bestWaitingTime, expireTime fills timeout and priority fills requestCount.
            RewardAdRequest unitRequest = new RewardAdRequest();
            unitRequest.adPositionId = loadParams.placementId;
            unitRequest.unitId = loadParams.adSourceId;
            unitRequest.sessionId = loadParams.cacheKey;
            unitRequest.requestType = loadParams.maxCount;
            unitRequest.isDirect = loadParams.isDirect;
            unitRequest.isPreload = loadParams.isPreload;
            unitRequest.bestWaitingTime = loadParams.startTime;
            unitRequest.timeout = loadParams.expireTime;
            unitRequest.requestCount = loadParams.priority;
            unitRequest.classData = offer.getUrl();
            unitRequest.className = offer.getClassName();
            unitRequest.echelonLevel = offer.getPage();
            unitRequest.indexInEchelon = offer.getIndex();
            unitRequest.weight = offer.getOffset();
            unitRequest.sampleClassName = offer.getSimpleName();
            unitRequest.starkAdType = tryFillFromCache();
            unitRequest.clickUrls = offer.getClickUrls();
            unitRequest.impressionUrls = offer.getImpressionUrls();
            unitRequest.trackingUrls = offer.getFailUrls();
            // The request's expireTime comes from config keyed by the offer's simple name, not
            // from LoadParams.expireTime.
            unitRequest.expireTime = StarkConfigHelper.getExpiredMillis(offer.getSimpleName());
            return unitRequest;
        }
    }
}
