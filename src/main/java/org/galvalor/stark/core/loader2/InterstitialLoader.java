/*
 * Loads interstitial ads through the inherited AbstractAdLoader flow, adding an image preload
 * before a native-backed interstitial is reported ready. createLoader builds an
 * InterstitialLoaderFactory, whose InterstitialLoaderImpl workers turn each Offer plus the
 * LoadParams into an InterstitialAdHolder request and use the QuaternaryAdCache singleton.
 * createAd binds the wrapped ad into the InterstitialWrapperAd supplied through setInterstitialAd.
 * onAdReady sends native ads not tagged "an" through an image and click URL preload whose outcome
 * goes to the event queue, reportFailure and the listener. The loading field tracks only that
 * preload phase.
 */
package org.galvalor.stark.core.loader2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;

import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdInfo;
import org.galvalor.stark.core.AdItem;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.cache.AdCache;
import org.galvalor.stark.core.cache.QuaternaryAdCache;
import org.galvalor.stark.core.interstitial.InterstitialAdHolder;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.nativead.NativeAdParameter;
import org.galvalor.stark.core.analytics.EventQueue;
import org.galvalor.stark.core.report.event.FailEvent;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.openapi.AdIcon;
import org.galvalor.stark.openapi.AdOptions;
import org.galvalor.stark.openapi.ImageCallbacks;
import org.galvalor.stark.openapi.ImageHelper;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.NativeWrapperAd;

public class InterstitialLoader extends AbstractAdLoader {

    /**
     * Must be set through setInterstitialAd before createAd runs; bindAd writes into this one
     * instance and returns it, so each bound ad reuses the same wrapper.
     */
    private InterstitialWrapperAd interstitialAd;
    /**
     * Wrapper of the native ad whose images were last preloaded; cancel() reports its event
     * against this.
     */
    private NativeWrapperAd adLoader;

    private boolean loading;
    /**
     * Start of the latest image preload in elapsedRealtime milliseconds; reportStat turns it into
     * the event's duration.
     */
    private long loadStartTime2;

    public InterstitialLoader(Context context, String appId, String unitId, AdOptions mRequestOption) {
        super(context, appId, unitId, mRequestOption);
    }

    @Override
    public AdType getAdType() {
        return AdType.TYPE_UNKNOW;
    }

    @Override
    public AbstractSequentialLoader createLoader(Context context, AdInfo options, LoadParams loadParams) {
        return createInterstitialLoader(context, (AdOptions) options, loadParams);
    }

    @Override
    public AdItem createAd(WrappedAd ad) {
        return bindAd(ad);
    }

    public void setInterstitialAd(InterstitialWrapperAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public AbstractSequentialLoader createInterstitialLoader(Context context, AdOptions adOpts, LoadParams loadParams) {
        return new InterstitialLoaderFactory(context, adOpts, loadParams);
    }

    @Override
    public void startLoading(LoadParams loadParams) {
        // Every interstitial request is marked direct and preload, and createUnitRequest copies
        // both flags into each unit request.
        loadParams.isDirect = true;
        loadParams.isPreload = true;
    }

    public InterstitialWrapperAd bindAd(WrappedAd ad) {
        interstitialAd.setStaticInterstitialWrapperAd(ad);
        return interstitialAd;
    }

    @Override
    protected void onAdReady(AdItem ad) {
        handleAd((InterstitialWrapperAd) ad);
    }

    protected void handleAd(final InterstitialWrapperAd ad) {
        WrappedAd baseStaticaAdsWrapper = ad.getBaseStaticaAdsWrapper();
        // Only native-backed ads whose source tag is not "an" wait for images; a null wrapper or
        // any other ad goes straight to the base class.
        if (baseStaticaAdsWrapper != null && baseStaticaAdsWrapper.isNativeAd()
                && !TextUtils.equals(ad.getSourceTag(), "an")) {
            loadImages(ad);
        } else {
            super.onAdReady(ad);
        }
    }

    @Override
    public boolean isLoading() {
        // True while either the base load or this class's image preload is running.
        return super.isLoading() || loading;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Extra reporting happens only while an image preload is in flight; the cancel is then
        // recorded as LOADER_CANCEL both as an event and through reportFailure.
        if (!loading || adLoader == null) {
            return;
        }
        reportStat(adLoader, AdErrorCode.LOADER_CANCEL);
        reportFailure(AdErrorCode.LOADER_CANCEL);
    }

    private void reportStat(NativeWrapperAd nativeAd, AdErrorCode errorCode) {
        // The parameter of the native ad must be a NativeAdParameter, since its cache key names
        // the FailEvent.
        long time = SystemClock.elapsedRealtime() - loadStartTime2;
        NativeAdParameter ad2 = (NativeAdParameter) nativeAd.getNativeAd().parameter;
        EventQueue.enqueue(context, new FailEvent(ad2.getCacheKey()).withOfferError(nativeAd.getNativeAd(), errorCode).withDuration(time));
    }

    private void loadImages(final InterstitialWrapperAd wrapperAd) {
        // Collects at most two URLs, the image URL and the click URL, both preloaded; the callback
        // tells the results apart by comparing each URL with these two strings.
        final ArrayList<String> imageUrlList = new ArrayList<String>();
        final BaseStaticNativeAd nativeAd = wrapperAd.getBaseStaticaAdsWrapper().nativeAd;

        // the callbacks report against the wrapper of this load, even if a later load replaces the field
        final NativeWrapperAd nativeWrapperAd = adLoader = new NativeWrapperAd(context, nativeAd);

        final String imageUrl = nativeAd.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrlList.add(imageUrl);
        }
        loadStartTime2 = SystemClock.elapsedRealtime();

        final String clickUrl = nativeAd.getClickUrl();
        if (!TextUtils.isEmpty(clickUrl)) {
            imageUrlList.add(clickUrl);
        }

        // With neither URL present the ad fails with IMAGE_URL_EMPTY before loading is set or any
        // event is sent.
        if (imageUrlList.isEmpty()) {
            if (listener != null) {
                listener.onAdFail(AdErrorCode.IMAGE_URL_EMPTY);
            }
            return;
        }

        loading = true;
        ImageHelper.preLoadImages(context, imageUrlList, new ImageCallbacks.ImagesCallback() {
            @Override
            public void onLoaded(ArrayList<AdIcon> imageDrawables) {
                loading = false;

                // A null or empty drawable list is handled exactly like a download failure.
                if (imageDrawables != null && !imageDrawables.isEmpty()) {
                    int size = imageDrawables.size();
                    for (int i = 0; i < size; i++) {
                        AdIcon drawable = imageDrawables.get(i);
                        if (drawable == null) {
                            continue;
                        }
                        String url = drawable.getUrl();
                        // The image URL is checked first, so if both URLs are the same string the
                        // drawable becomes only the impression tracker.
                        if (!TextUtils.isEmpty(url) && url.equals(imageUrl)) {
                            nativeAd.setImpressionTracker(drawable);
                        } else if (!TextUtils.isEmpty(url) && url.equals(clickUrl)) {
                            nativeAd.setClickTracker(drawable);
                        }
                    }

                    // Success is logged as a FailEvent and through reportFailure with RESULT_0K
                    // before the listener is told.
                    reportStat(nativeWrapperAd, AdErrorCode.RESULT_0K);
                    reportFailure(AdErrorCode.RESULT_0K);
                    if (listener != null) {
                        listener.onAdLoaded(wrapperAd);
                    }
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                loading = false;

                reportStat(nativeWrapperAd, AdErrorCode.IMAGE_DOWNLOAD_FAILURE);
                reportFailure(AdErrorCode.IMAGE_DOWNLOAD_FAILURE);
                if (listener != null) {
                    listener.onAdFail(AdErrorCode.IMAGE_DOWNLOAD_FAILURE);
                }
            }
        });
    }

    /**
     * Each createWorker call builds a new InterstitialLoaderImpl, passing params and options
     * through unchanged.
     */
    public static class InterstitialLoaderFactory extends AbstractSequentialLoader<AdOptions> {

        public InterstitialLoaderFactory(Context context, AdOptions requestOption, LoadParams loadParams) {
            super(context, requestOption, loadParams);
        }

        @Override
        public AbstractParallelLoaderWorker createWorker(Context context, LoadParams params, AdOptions requestOption) {
            return new InterstitialLoaderImpl(context, requestOption, params);
        }

    }

    public static class InterstitialLoaderImpl extends AbstractParallelLoaderWorker<AdOptions> {

        public InterstitialLoaderImpl(Context context, AdOptions mRequestOption, LoadParams loadParams) {
            super(context, mRequestOption, loadParams);
        }

        @Override
        public AdCache<WrappedAd> getCache() {
            // All interstitial workers share the QuaternaryAdCache singleton.
            return QuaternaryAdCache.getInstance();
        }

        public AdType tryFillFromCache() {
            // Returns null, so interstitial unit requests carry no starkAdType.
            return null;
        }

        @Override
        public AdParameter createUnitRequest(LoadParams loadParams, Offer offer) {
            // Field names differ between the two sides and the pairs are as written: maxCount
            // fills requestType, startTime fills bestWaitingTime, expireTime fills timeout and
            // priority fills requestCount.
            InterstitialAdHolder unitRequest = new InterstitialAdHolder();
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
            // The holder's own expireTime comes from config, keyed by the offer's simple name
            // rather than by LoadParams.expireTime.
            unitRequest.expireTime = StarkConfigHelper.getExpiredMillis(offer.getSimpleName());
            return unitRequest;
        }

    }

}
