/*
 * Runs one native-ad request for a single ad source and reports its outcome. load() reads the
 * placement id from the JSON in classData, arms a timeout on the Handler, records the request
 * start and then calls the subclass's requestAd(). The subclass answers through onSuccess or
 * onFailure. Success builds the ad with createAd, queues a report event and hands the ad to the
 * listener, or caches it when the request had already timed out or the listener is gone. The
 * shared timedOut flag makes every later report record NETWORK_TIMEOUT, with the real code kept as
 * a sub-code.
 */
package org.galvalor.stark.core.nativead;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.cache.QuaternaryAdCache;
import org.galvalor.stark.core.offer.OfferUploader;
import org.galvalor.stark.core.analytics.EventQueue;
import org.galvalor.stark.core.analytics.WeakAdRegistry;
import org.galvalor.stark.core.report.event.ErrorEvent;
import org.galvalor.stark.core.report.event.ReportEvent;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.openapi.AdType;

/**
 * T is the raw result type of the ad source; createAd turns it into a BaseStaticNativeAd.
 */
public abstract class AbstractNativeAdLoader<T> {

    private static final boolean DEBUG = false ;
    private static final String TAG = "Stark.AbstractNativeAdLoader";

    private NativeAdParameter adParameter;
    /**
     * Holds null until load() runs, then the parsed id, or "" when parsing found none.
     */
    private String adPid;
    private AdLoadListener2 listener;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the timeout Runnable runs
     * on that thread, and the constructor throws on a thread without a Looper.
     */
    private Handler handler;

    /**
     * Set only in onTimeout and never cleared, so one timeout affects every later success and
     * failure report from this loader.
     */
    private boolean timedOut;
    private Context context;


    public AbstractNativeAdLoader(Context mContext, NativeAdParameter mLoadAdBase, AdLoadListener2 listener) {
        this.context = mContext;
        this.adParameter = mLoadAdBase;
        this.listener = listener;
        this.handler = new Handler();
    }


    public final NativeAdParameter getAdParameter() {
        return adParameter;
    }

    public final String getAdPid() {
        return adPid;
    }

    /**
     * Called only after the timeout is armed; if neither onSuccess nor onFailure arrives within
     * adParameter.timeout, onTimeout fails the request.
     */
    public abstract void requestAd();

    /**
     * Returning true stops handleFailure from notifying the listener and leaves it set, so a later
     * success can still reach it; onFailure still logs the fail event.
     */
    public abstract boolean handlesError(AdErrorCode errorCode);

    public abstract void cancelRequest();

    /**
     * A null return makes handleSuccess fail the load with NATIVE_AD_STATIC_ERROR.
     */
    public abstract BaseStaticNativeAd<T> createAd(T adData);

    private void startLoad() {
        String classData = adParameter.classData;
        // Example: classData {"ad_pid":"42"} gives "42"; null, "null", malformed JSON or a missing
        // key all give "", which fails here before any timer or request starts.
        adPid = extractAdPid(classData);
        if (TextUtils.isEmpty(adPid)) {
            onFailure(AdErrorCode.NETWORK_INVALID_PARAMETER);
            if (DEBUG) Log.d(TAG, "PlacementId 为 NULL");
            return;
        }
        logRequest();
        // The timer is armed before requestAd, so a source that never answers still ends in
        // onTimeout.
        startTimeout();

        markRequestStart();

        requestAd();
    }


    public final void load() {
        startLoad();
    }

    /**
     * 1.请求成功
     */
    public final void onSuccess(T adData) {
        handleSuccess(adData);
    }

    /**
     * 1.请求失败
     */
    public final void onFailure(AdErrorCode errorCode) {
        handleFailure(errorCode);
        // The listener is told before the event is queued. A timeout goes straight to
        // handleFailure, so it logs no fail event of its own.
        logFailEvent(errorCode);
    }

    /**
     * 取消请求
     */
    public final void cancel() {
        // The timer is removed before the subclass aborts, so the timeout cannot fire for a
        // cancelled request.
        cancelInternal();

    }

    public void destroy() {
        cancel();
    }

    public String extractAdPid(String classData) {
        return parseAdPid(classData);
    }

    public final void cacheAd(BaseStaticNativeAd<T> baseStaticNativeAd) {
        if (DEBUG) {
            Log.d(TAG, "add NativeAd to Cache");
        }
        WrappedAd wrappedAd = new WrappedAd();
        wrappedAd.setAd(baseStaticNativeAd);

        // The key pairs the position id with the ad's own placement id, which handleSuccess has
        // already set to adPid.
        QuaternaryAdCache.getInstance().putAd(adParameter.adPositionId, baseStaticNativeAd.getPlacementId(), wrappedAd);
    }

    public void logRequest() {
        if (DEBUG) {
            Log.d(TAG, "原生广告请求日志：  广告源: " + adParameter.sampleClassName +
                    " ; 超时时间 ： " + adParameter.timeout +
                    " ; 权重： " + adParameter.weight +
                    " ;  AdPositionId : " + adParameter.adPositionId +
                    " ; PlacementId" + adParameter.getAdPid() +
                    " ; SessionId : " + adParameter.sessionId);
        }
    }

    private void cancelInternal() {
        cancelTimeout();
        cancelRequest();
    }

    private void logSucceedEvent(int fillCount, AdErrorCode errorCode, BaseStaticNativeAd<T> baseStaticNativeAd) {
        if (DEBUG) {
            Log.d("AnalyzeLog ", "logSourceSucceedEvent");
        }
        AdErrorCode recordErrorCode = errorCode;
        String subErrorCode = null;
        // Example: a success that arrives after the timeout is reported as NETWORK_TIMEOUT, with
        // RESULT_0K's code as subErrorCode.
        if (timedOut) {
            subErrorCode = errorCode.code;
            recordErrorCode = AdErrorCode.NETWORK_TIMEOUT;
        }

        if (adParameter.starkAdType == AdType.TYPE_NATIVE) {
            WeakAdRegistry.register(baseStaticNativeAd);
        }

        // The style comes from the ad's banner flag, whereas the fail event uses
        // adParameter.starkAdType.
        ReportEvent logEvent = new ErrorEvent(adParameter.getCacheKey())
                .withFailure(baseStaticNativeAd, adParameter, recordErrorCode, subErrorCode)
                .withFillCount(fillCount)
                .withStyle(baseStaticNativeAd.isBanner() ? AdType.TYPE_BANNER_300X250 : AdType.TYPE_NATIVE);

        EventQueue.enqueue(context, logEvent);
    }

    private void logFailEvent(AdErrorCode errorCode) {
        AdErrorCode recordErrorCode = errorCode;
        String subErrorCode = null;
        if (timedOut) {
            subErrorCode = errorCode.code;
            recordErrorCode = AdErrorCode.NETWORK_TIMEOUT;
        }
        if (DEBUG) {
            Log.d("AnalyzeLog ", "logSourceFailEvent");
        }
        // No ad object exists here, so the fill count is 0 and the event is built from the request
        // parameters alone.
        ReportEvent logEvent = new ErrorEvent(adParameter.getCacheKey())
                .withAdFailure(adParameter, recordErrorCode, subErrorCode)
                .withFillCount(0)
                .withStyle(adParameter.starkAdType);

        EventQueue.enqueue(context, logEvent);
    }

    private String parseAdPid(String classData) {
        String adPid = "";
        if (!TextUtils.isEmpty(classData) && !"null".equals(classData)) {
            try {
                adPid = new JSONObject(classData).optString("ad_pid");
            } catch (JSONException e) {
                if (DEBUG) Log.d(TAG, "classData parse error", e);
            }
        }

        return adPid;
    }

    private void markRequestStart() {
        reportRequestStart();
    }

    private void onInternalSuccess() {
        // Drops the pending timeout so a success cannot be followed by onTimeout.
        handler.removeCallbacksAndMessages(null);
        if (DEBUG) {
            Log.d(TAG, "internalLoadSucceed");
        }
    }

    private void handleSuccess(T adData) {
        onInternalSuccess();

        long successLoadTime = System.currentTimeMillis();
        // The load time is written to the shared parameter object before createAd runs.
        adParameter.timestamp = successLoadTime;

        BaseStaticNativeAd<T> baseStaticNativeAd = createAd(adData);

        if (baseStaticNativeAd == null) {
            onFailure(AdErrorCode.NATIVE_AD_STATIC_ERROR);
            return;
        }

        // Set after createAd, so the ad always carries this loader's placement id and raw data.
        baseStaticNativeAd.setPlacementId(adPid);
        baseStaticNativeAd.setAdData(adData);
        // native 广告且带有 OfferResourceId 时上报
        if (baseStaticNativeAd.isNative()) {
            if (!TextUtils.isEmpty(baseStaticNativeAd.getOfferResourceId())) {
                uploadOffer(baseStaticNativeAd);
            }
        }

        if (!baseStaticNativeAd.isReady() && DEBUG) {
            throw sneakyThrow(new Exception("\nAd parameter assignment is not Build"));
        }

        logSucceedEvent(1, AdErrorCode.RESULT_0K, baseStaticNativeAd);


        // Example: after a timeout the listener got NETWORK_TIMEOUT and was cleared, so the ad is
        // only cached. If handlesError claimed the timeout, the listener is still set, and the ad
        // is both cached and delivered.
        if (timedOut || this.listener == null) {
            cacheAd(baseStaticNativeAd);
        }

        if (listener != null) {
            this.listener.onAdLoaded(baseStaticNativeAd);
        }

        // Cleared so that a repeated success or a later failure never reaches the listener a
        // second time.
        listener = null;

        if (DEBUG) {
            Log.d(TAG, "loadAdSucceed : SessionId : " + adParameter.sessionId);
            Log.d(TAG, "loadAdSucceed : baseStaticNativeAd.toString : " + baseStaticNativeAd.toString());
        }
    }


    private void handleFailure(AdErrorCode errorCode) {
        handler.removeCallbacksAndMessages(null);


        if (DEBUG) {
            Log.d(TAG, "loadAdFail : SessionId : " + adParameter.sessionId
                    + " AdErrorCode code: " + errorCode.code
                    + " AdErrorCode message : " + errorCode.message
            );
        }

        // The listener hears at most one outcome. A claimed error leaves it attached for a
        // possible later success.
        if (!handlesError(errorCode) && listener != null) {
            this.listener.onAdError(errorCode);
            listener = null;
        }
    }


    private void uploadOffer(BaseStaticNativeAd<T> baseStaticNativeAd) {
        OfferUploader.uploadOffer(baseStaticNativeAd);
    }


    private void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onTimeout() {
        // Set before handleFailure, so the success and fail events reported afterwards carry the
        // timeout code.
        timedOut = true;
        if (DEBUG) {
            Log.d(TAG, "onTimeout : SessionId : " + adParameter.sessionId);
        }
        handleFailure(AdErrorCode.NETWORK_TIMEOUT);
    }

    private void startTimeout() {
        if (DEBUG) {
            Log.d(TAG, "start Waiting Timeout: SessionId : " + adParameter.sessionId);
        }
        // Removes any earlier timer, so calling load() again leaves only one pending timeout.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        onTimeout();
                    }
                }, adParameter.timeout);
    }

    private void reportRequestStart() {
        ErrorEvent.markStart(adParameter);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

}
