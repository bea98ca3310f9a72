/*
 * Drives one placement load from start to finish. It checks the placement id, SDK init and the
 * enable gate, then fetches an offer pool through AdFetcher. The pool goes to a subclass-made
 * sequential loader that tries offer groups and returns a WrappedAd, which createAd turns into the
 * subclass's ad type. Every listener call is followed by clearing the listener, so each listener
 * that is set fires at most once. Analytics are queued along the way: a CacheEvent for the
 * strategy stage and a UnitRequestEvent for the ad stage.
 */
package org.galvalor.stark.core.loader2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import org.galvalor.stark.common.StarkControl;
import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdInfo;
import org.galvalor.stark.core.AdItem;
import org.galvalor.stark.core.AdLoadListener2;
import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.analytics.EventQueue;
import org.galvalor.stark.core.report.event.CacheEvent;
import org.galvalor.stark.core.report.event.UnitRequestEvent;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.StarkSdk;

/*
 * Not thread safe
 */
public abstract class AbstractAdLoader<AdOption extends AdInfo, WrapperAd extends AdItem> {

    protected LoadParams params;
    protected String appId;
    protected String placementId;
    protected AdLoadListener2 listener;
    protected Context context;
    protected AdOption adOption;
    private long loadStartTime;//loader时长
    private long startTime;//策略请求时长
    private AdFetcher configLoader;
    private AbstractSequentialLoader sequentialLoader;

    public abstract AbstractSequentialLoader createLoader(Context context, AdOption adOption,
            LoadParams starkParams);

    public abstract WrapperAd createAd(WrappedAd adapterAd);

    public abstract void startLoading(LoadParams params);

    public abstract AdType getAdType();

    /**
     * bpkgName becomes appId, and adPlacementId is used for the gate, the config fetch and the
     * reports.
     */
    public AbstractAdLoader(Context context, String bpkgName, String adPlacementId,
            AdOption adOption) {
        this.context = context;
        StarkCore.init(context);

        this.appId = bpkgName;
        this.placementId = adPlacementId;
        this.adOption = adOption;
        this.configLoader = new AdFetcher(context);
        // initParams must run before createLoader, because the sequential loader reads adSourceId
        // and placementId from params in its constructor. Both startLoading and createLoader run
        // before the subclass constructor body.
        initParams();
        this.sequentialLoader = createLoader(context, adOption, params);
    }

    private void initParams() {
        params = new LoadParams();
        params.adSourceId = appId;
        params.placementId = placementId;
        params.isTest = adOption.isValid();
        // A zero from adOption falls back to the placement's source timeout. The value lands in
        // params.startTime, which the parallel worker uses as its timeout delay.
        long expireTime = adOption.getExpireTime();
        if (expireTime == 0) {
            expireTime = StarkConfigHelper.getSourceTimeoutMillis(placementId);
        }
        params.startTime = expireTime;

        long loadTime = adOption.getLoadTime();
        if (loadTime == 0) {
            loadTime = StarkConfigHelper.getSourceTimeoutMillis(placementId);
        }
        params.expireTime = loadTime;

        // This subclass hook sees fully built params, but sequentialLoader does not exist yet.
        startLoading(params);
    }

    public void setAdListener(AdLoadListener2 listener) {
        this.listener = listener;
    }

    /**
     * The strategy clock is reset first, so even early failures report an elapsed time. An empty
     * placement id fails with UNSPECIFIED and queues no event; the not-initialized and closed
     * cases each queue a CacheEvent. A call made while already loading is ignored, and the
     * listener stays set.
     */
    public void load() {
        markStartTime();
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onAdFail(AdErrorCode.UNSPECIFIED);
                listener = null;
            }
        } else {
            if (!StarkSdk.isInitialized()) {
                if (listener != null) {
                    listener.onAdFail(AdErrorCode.STARK_SDK_NOT_INIT);
                    listener = null;
                }
                reportResult(null, AdErrorCode.STARK_SDK_NOT_INIT);
            } else if (StarkSdk.hasMetaVersion() || StarkControl
                    .isStarkEnable(appId, placementId, getAdType())) {
                if (!isLoading()) {
                    requestStrategy();
                }
            } else {
                if (listener != null) {
                    listener.onAdFail(AdErrorCode.STARK_CLOSED);
                    listener = null;
                }
                reportResult(null, AdErrorCode.STARK_CLOSED);
            }
        }
    }

    private void requestStrategy() {

        configLoader.setListener(new AdFetcher.FetchCallback() {
            @Override
            public void onError(AdErrorCode errorCode) {
                reportResult(null, errorCode);

                if (listener != null) {
                    listener.onAdFail(errorCode);
                    listener = null;
                }
            }

            @Override
            public void onSuccess(LoadResult strategyResult) {
                // A success without a pool is routed through onError as UPDATE_STRATEGY_FAIL. That
                // path reports it and fails the listener once.
                if (strategyResult != null && strategyResult.ad != null) {

                    OfferPool offerPool = strategyResult.ad;
                    reportResult(strategyResult, AdErrorCode.RESULT_0K);

                    // The pool status goes into params.extra before loading. This way the params
                    // handed to the workers, and the UnitRequestEvent built from params, both
                    // carry it.
                    params.extra = offerPool.getStatus();
                    loadFromStrategy(offerPool);

                } else {
                    onError(AdErrorCode.UPDATE_STRATEGY_FAIL);
                }
            }
        });
        adOption.getPlacementId();
        configLoader.load(placementId, adOption.getPlacementId());
    }

    private void loadFromStrategy(OfferPool adSourcePool) {
        sequentialLoader.setCallback(new LoaderListener() {
            @Override
            public void onAdLoaded(final WrappedAd wrappedAd) {
                // A null from createAd is reported as NETWORK_NO_FILL, the same code as when no
                // group yields an ad.
                WrapperAd ad = createAd(wrappedAd);
                if (ad != null) {
                    onAdReady(ad);
                } else {
                    notifyFailure(AdErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override public void onAdFailed(AdErrorCode errorCode) {
                notifyFailure(errorCode);
            }
        });

        // The ad-stage clock starts right before the groups load, so reportFailure measures only
        // that stage.
        markLoadStart();
        sequentialLoader.loadGroups(adSourcePool);
    }

    protected void onAdReady(WrapperAd ad) {
        notifySuccess(ad);
    }

    protected void notifySuccess(WrapperAd ad) {
        // Successes also queue a UnitRequestEvent, with the code RESULT_0K.
        reportFailure(AdErrorCode.RESULT_0K);
        if (listener != null) {
            listener.onAdLoaded(ad);
            listener = null;
        }
    }

    protected void notifyFailure(AdErrorCode errorCode) {
        reportFailure(errorCode);
        if (listener != null) {
            listener.onAdFail(errorCode);
            listener = null;
        }
    }

    public boolean isLoading() {
        return configLoader.isLoading() || sequentialLoader.isLoading();
    }

    /**
     * The listener is cleared first, so nothing fires after cancel. A LOADER_CANCEL event is
     * queued only for a stage that is actually in flight, but both stages are reset regardless.
     */
    public void cancel() {
        listener = null;

        if (configLoader.isLoading()) {
            reportResult(null, AdErrorCode.LOADER_CANCEL);
        }
        configLoader.reset();

        if (sequentialLoader.isLoading()) {
            reportFailure(AdErrorCode.LOADER_CANCEL);
        }
        sequentialLoader.cancel();
    }

    private void markStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * takeMillis is measured from the last load() call. With a result, both codes come from the
     * fetch result, so its errorCode and status must be non-null. Without one, resultCode is
     * UPDATE_STRATEGY_FAIL and the passed code, for example STARK_CLOSED, goes into
     * configResultCode.
     */
    private void reportResult(LoadResult result, AdErrorCode errorCode) {

        CacheEvent.CacheSnapshot snapShot = new CacheEvent.CacheSnapshot();
        snapShot.unitId = appId;
        snapShot.adposId = placementId;
        snapShot.takeMillis = SystemClock.elapsedRealtime() - startTime;

        if (result != null) {
            if (result.ad != null) {
                snapShot.sessionId = result.ad.getName();
                snapShot.strategyType = result.ad.getStatus();
            }
            snapShot.configResultCode = result.errorCode.code;
            snapShot.resultCode = result.status.code;
        } else {
            snapShot.resultCode = AdErrorCode.UPDATE_STRATEGY_FAIL.code;
            snapShot.configResultCode = errorCode.code;
        }

        CacheEvent event = new CacheEvent();
        event.withSnapshot(snapShot);
        EventQueue.enqueue(context, event);
    }

    protected void markLoadStart() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    protected void reportFailure(AdErrorCode errorCode) {
        UnitRequestEvent event = new UnitRequestEvent();
        long costTime = SystemClock.elapsedRealtime() - loadStartTime;
        event.withUnit(params).withDuration(costTime).withErrorCode(errorCode);
        EventQueue.enqueue(context, event);
    }
}
