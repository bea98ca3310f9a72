/*
 * Runs one interstitial load for a subclass that talks to a concrete ad source, and reports how it
 * ended. load2 reads the placement id from the holder's classData JSON, arms a main-thread timeout
 * and calls onLoadStart; the subclass answers through onSuccess2 or onFailure. The callback fires
 * at most once and is then cleared. A success after the timeout, or with no callback left, goes
 * into QuaternaryAdCache instead. Each outcome is enqueued as an ErrorEvent, and the click and
 * impression hooks ping the holder's tracking URLs.
 */
package org.galvalor.stark.core.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.cache.QuaternaryAdCache;
import org.galvalor.stark.core.analytics.EventQueue;
import org.galvalor.stark.core.report.event.ClickEvent;
import org.galvalor.stark.core.report.event.ErrorEvent;
import org.galvalor.stark.core.report.event.ShowEvent;
import org.galvalor.stark.core.tracking.TrackingReporter;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.InterstitialEventListener;

public abstract class InterstitialAdAdapter<T> extends InterstitialAdBase<InterstitialEventListener, InterstitialAdHolder> {
    /**
     * Set only by onTimeout; after that, events are reported as NETWORK_TIMEOUT and a late success
     * goes to the cache.
     */
    private boolean timedOut;
    private boolean destroyed;
    /**
     * Bound to the main looper, so the timeout runs on the main thread; every cancel helper clears
     * all pending callbacks on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public AdLoadCallback callback;
    public String placementId2;

    /**
     * The holder's expireTime becomes loadTime and its timestamp becomes showTime, the two values
     * isExpired compares.
     */
    public InterstitialAdAdapter(Context context, InterstitialAdHolder parameter, AdLoadCallback callback) {
        this.context = context;
        this.parameter = parameter;
        this.callback = callback;
        this.loadTime = parameter.expireTime;
        this.showTime = parameter.timestamp;
        this.status = parameter.weight;
        this.placementId = parameter.getAdPid();
        this.adKey = parameter.cacheKey;
        this.classTag = parameter.sourceTag;
    }

    public abstract void onLoadStart();

    /**
     * Returning true makes notifyFailure keep the callback, so a later result can still reach it.
     */
    public abstract boolean shouldRetry(AdErrorCode errorCode);

    public abstract void onLoadFinish();

    public abstract InterstitialAdAdapter<T> wrap(T ad);


    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isAvailable() {
        return isLoaded() && !destroyed && !isExpired();
    }

    /**
     * An empty id, including the one returned for unparsable classData, fails at once with
     * NETWORK_INVALID_PARAMETER and starts neither the timer nor the subclass load.
     */
    private void startLoad() {
        placementId2 = extractPlacementId(parameter.classData);

        if (TextUtils.isEmpty(placementId2)) {
            onFailure(AdErrorCode.NETWORK_INVALID_PARAMETER);
            return;
        }
        onPrepare();
        // The timer is armed before onLoadStart, so an answer the subclass gives synchronously
        // still cancels it.
        startTimeout();
        onRequestStart();
        onLoadStart();
    }

    /**
     * Cancels the timeout first; then, unless the subclass retries, hands the code to the callback
     * once and drops it.
     */
    private void notifyFailure(AdErrorCode errorCode) {
        cancelTimeoutOnError(errorCode);
        if (shouldRetry(errorCode)) {
            return;
        }
        if (callback != null) {
            callback.onAdError(errorCode);
            callback = null;
        }
    }

    private void notifySuccess(T response) {
        cancelTimeout();
        // The new timestamp restarts the expiry window, so isExpired counts from the moment of
        // success.
        parameter.timestamp = System.currentTimeMillis();
        showTime = parameter.timestamp;
        InterstitialAdAdapter<T> wrapper = wrap(response);

        reportFailureEvent(AdErrorCode.RESULT_0K);


        // a result arriving after the timeout, or with no one waiting, is kept in the cache
        if (timedOut || callback == null) {
            notifyWrapperAd(wrapper);
            return;
        }

        if (callback != null) {
            callback.onAdLoaded(wrapper);
            callback = null;
        }
    }

    private void notifyWrapperAd(InterstitialAdAdapter<T> wrapped) {
        WrappedAd wrappedAd = new WrappedAd();
        wrappedAd.setAdapter(wrapped);
        // Keyed by the holder's position id and the wrapper's own placement id.
        QuaternaryAdCache.getInstance().putAd(parameter.adPositionId, wrapped.getPlacementId(), wrappedAd);

    }

    private void finishLoad() {
        cancelTimeoutCallbacks();
        onLoadFinish();
    }

    public void load2() {
        startLoad();
    }

    public void onSuccess2(T response) {
        notifySuccess(response);
    }

    /**
     * Notifies first, then enqueues the event with fill count 0.
     */
    public void onFailure(AdErrorCode errorCode) {
        notifyFailure(errorCode);

        reportSuccessEvent(errorCode);

    }

    /**
     * Marks the adapter destroyed, which makes isAvailable false, then clears pending timeouts and
     * lets the subclass finish.
     */
    public void destroy2() {
        destroyed = true;
        finishLoad();
    }

    public void onPrepare() {
    }

    private void onRequestStart() {
        reportRequest();
    }

    private void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    private void cancelTimeoutOnError(AdErrorCode errorCode) {
        handler.removeCallbacksAndMessages(null);
    }

    private void cancelTimeoutCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onTimeout() {
        // Set before notifying so that every later report sees the timeout.
        timedOut = true;
        notifyFailure(AdErrorCode.NETWORK_TIMEOUT);
    }

    private void startTimeout() {
        long timeout = parameter.timeout;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeout);
    }

    public String extractPlacementId(String placementId) {
        return parseAdPid(placementId);
    }

    public String getPlacementId() {
        return placementId2;
    }

    /**
     * Returns the "ad_pid" string of a JSON object text, for {"ad_pid":"123"} that is "123";
     * optString gives "" when the key is absent.
     */
    private String parseAdPid(String adPid) {

        JSONObject jsObj = null;
        try {
            jsObj = new JSONObject(adPid);
        } catch (Exception e) {
            // not valid JSON, an empty id is returned below
        }
        if (jsObj == null) {
            return "";
        }

        return jsObj.optString("ad_pid");
    }

    private void reportRequest() {
        ErrorEvent.markStart(parameter);
    }

    private void reportImpressionTrackers() {
        if (parameter.impressionUrls == null) {
            return;
        }

        ArrayList<String> trackers = (ArrayList<String>) parameter.impressionUrls;
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        TrackingReporter.INSTANCE.trackUrls(trackers, context, null, TrackingReporter.INSTANCE.getImpressionType());
    }

    private void reportClickTrackers() {
        if (parameter.clickUrls == null) {
            return;
        }

        ArrayList<String> trackers = (ArrayList<String>) parameter.clickUrls;
        if (trackers == null || trackers.isEmpty()) {
            return;
        }
        TrackingReporter.INSTANCE.trackUrls(trackers, context, null, TrackingReporter.INSTANCE.getClickType());
    }

    /**
     * Once timedOut is set, the code is replaced by NETWORK_TIMEOUT and the real code is passed as
     * the extra value, so a success after a timeout is reported as a timeout carrying RESULT_0K's
     * code.
     */
    private void reportFailureEvent(AdErrorCode errorCode) {

        String vitamin = null;
        // after a timeout the real code is sent along and the result is reported as a timeout
        if (timedOut) {
            vitamin = errorCode.code;
            errorCode = AdErrorCode.NETWORK_TIMEOUT;
        }
        EventQueue.enqueue(context, new ErrorEvent(parameter.getCacheKey()).withAdFailure(parameter, errorCode, vitamin).withFillCount(1).withStyle(AdType.TYPE_INTERSTITIAL));
    }

    private void reportSuccessEvent(AdErrorCode errorCode) {
        String vitamin = null;


        if (timedOut) {
            vitamin = errorCode.code;
            errorCode = AdErrorCode.NETWORK_TIMEOUT;
        }
        EventQueue.enqueue(context, new ErrorEvent(parameter.getCacheKey()).withAdFailure(parameter, errorCode, vitamin).withFillCount(0).withStyle(AdType.TYPE_INTERSTITIAL));
    }

    /**
     * Expired when the clock reads earlier than showTime or more than loadTime ms after it: with
     * showTime 1000 and loadTime 500, 1400 is fresh and 1600 is expired.
     */
    public boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        return currentTime < showTime || currentTime - showTime > loadTime;
    }

    public String getUnitId() {
        return parameter != null ? parameter.unitId : "";
    }

    public String getAdPositionId() {
        return parameter != null ? parameter.adPositionId : "";
    }

    public String getOfferClass() {
        return parameter != null ? parameter.className : "";
    }

    /**
     * Called by handleClick on the first click only; fires the click tracking URLs and enqueues a
     * ShowEvent.
     */
    @Override
    public void onClick() {
        reportClickTrackers();
        EventQueue.enqueue(context, new ShowEvent(parameter.getCacheKey()).withAd(parameter, !TextUtils.isEmpty(sourceName) ? sourceName : "").withStyle(AdType.TYPE_INTERSTITIAL));
    }

    /**
     * Called by handleImpression on the first impression only; fires the impression tracking URLs
     * and enqueues a ClickEvent.
     */
    @Override
    public void onImpression() {
        reportImpressionTrackers();
        EventQueue.enqueue(context, new ClickEvent(parameter.getCacheKey()).withAd(parameter, sourceName).withStyle(AdType.TYPE_INTERSTITIAL));
    }

    @Override
    public String toString() {
        return parameter.toString() +
                "\n getOfferClass = " + getOfferClass() +
                "\n getAdPositionId = " + getAdPositionId() +
                "\n getUnitId = " + getUnitId() +
                "\n isExpired = " + isExpired() +
                "\n getPlacementID = " + getPlacementId() +
                "\n isDisplayed = " + isImpressed() +
                "\n isAdLoaded = " + isLoaded();
    }
}
