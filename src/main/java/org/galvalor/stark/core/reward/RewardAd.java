package org.galvalor.stark.core.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.BaseAd;
import org.galvalor.stark.core.analytics.EventQueue;
import org.galvalor.stark.core.cache.TertiaryAdCache;
import org.galvalor.stark.core.report.event.ClickEvent;
import org.galvalor.stark.core.report.event.ErrorEvent;
import org.galvalor.stark.core.report.event.ShowEvent;
import org.galvalor.stark.core.tracking.TrackingReporter;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.RewardTerm;
import org.galvalor.stark.openapi.RewardVideoEventListener;

/**
 * Base of the reward video ads of the network adapters, the reward counterpart of InterstitialAdAdapter:
 * load() reads the network placement id from the unit's class data, waits for doLoad() to end in
 * onSuccess/onFailure within the unit's timeout, and the adapter reports show, click, close and reward.
 */
public abstract class RewardAd<T> extends BaseAd<RewardAdRequest> implements RewardCallback {
    public Context context;
    public String sourceTag;
    public String sampleClassName;
    public int weight;

    private RewardListener listener;
    private RewardVideoEventListener eventListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean timedOut;
    private boolean loaded;
    private boolean displayed;
    private boolean clicked;
    private boolean destroyed;

    public RewardAd(Context context, RewardAdRequest request, RewardListener listener) {
        this.context = context;
        this.parameter = request;
        this.listener = listener;
        this.sourceTag = request.sourceTag;
        this.sampleClassName = request.sampleClassName;
        this.weight = request.weight;
        this.status = request.weight;
        this.loadTime = request.expireTime;
    }

    public abstract RewardAd<T> wrap(T ad);

    public abstract Boolean shouldRetry(AdErrorCode errorCode);

    public abstract boolean isReady();

    public abstract void show();

    public abstract void doLoad();

    public abstract void release();

    public void load() {
        String adPid = "";
        try {
            adPid = new JSONObject(parameter.classData).optString("ad_pid");
        } catch (Exception e) {
            // not valid JSON, an empty id fails below
        }
        placementId = adPid;
        if (TextUtils.isEmpty(placementId)) {
            onFailure(AdErrorCode.NETWORK_INVALID_PARAMETER);
            return;
        }
        ErrorEvent.markStart(parameter);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                notifyFailure(AdErrorCode.NETWORK_TIMEOUT);
            }
        }, parameter.timeout);
        doLoad();
    }

    public void onSuccess(T ad) {
        handler.removeCallbacksAndMessages(null);
        loaded = true;
        parameter.timestamp = System.currentTimeMillis();
        showTime = parameter.timestamp;
        RewardAd<T> rewardAd = wrap(ad);
        reportResult(AdErrorCode.RESULT_0K, 1);

        // a result arriving after the timeout, or with no one waiting, is kept in the cache
        if (timedOut || listener == null) {
            WrappedAd wrappedAd = new WrappedAd();
            wrappedAd.setRewardAd(rewardAd);
            TertiaryAdCache.getInstance().putAd(parameter.adPositionId, placementId, wrappedAd);
            return;
        }
        listener.onAdLoaded(rewardAd);
        listener = null;
    }

    public void onFailure(AdErrorCode errorCode) {
        handler.removeCallbacksAndMessages(null);
        notifyFailure(errorCode);
        reportResult(errorCode, 0);
    }

    private void notifyFailure(AdErrorCode errorCode) {
        if (shouldRetry(errorCode)) {
            return;
        }
        if (listener != null) {
            listener.onAdError(errorCode);
            listener = null;
        }
    }

    public void setEventListener(RewardVideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void handleImpression() {
        if (!displayed) {
            displayed = true;
            track(parameter.impressionUrls, TrackingReporter.INSTANCE.getImpressionType());
            EventQueue.enqueue(context, new ClickEvent(parameter.getCacheKey()).withAd(parameter, sourceName).withStyle(AdType.TYPE_REWARD));
        }
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    public void handleClick() {
        if (!clicked) {
            clicked = true;
            track(parameter.clickUrls, TrackingReporter.INSTANCE.getClickType());
            EventQueue.enqueue(context, new ShowEvent(parameter.getCacheKey()).withAd(parameter, sourceName).withStyle(AdType.TYPE_REWARD));
        }
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public void handleClose() {
        if (eventListener != null) {
            eventListener.onAdClosed();
        }
    }

    @Override
    public void onReward(RewardTerm rewardTerm) {
        if (eventListener != null) {
            eventListener.onRewarded(rewardTerm);
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        release();
    }

    public boolean isAdLoaded() {
        return loaded && isReady();
    }

    public boolean isAdClicked() {
        return clicked;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isExpired() {
        long now = System.currentTimeMillis();
        return now < showTime || now - showTime > loadTime;
    }

    @Override
    public boolean isAvailable() {
        return loaded && !destroyed && !isExpired();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return parameter != null ? parameter.unitId : "";
    }

    private void track(java.util.List<String> urls, String type) {
        if (urls != null && !urls.isEmpty()) {
            TrackingReporter.INSTANCE.trackUrls(new ArrayList<>(urls), context, null, type);
        }
    }

    private void reportResult(AdErrorCode errorCode, int fillCount) {
        String info = null;
        // after a timeout the real code is sent along and the result is reported as a timeout
        if (timedOut) {
            info = errorCode.code;
            errorCode = AdErrorCode.NETWORK_TIMEOUT;
        }
        EventQueue.enqueue(context, new ErrorEvent(parameter.getCacheKey()).withAdFailure(parameter, errorCode, info).withFillCount(fillCount).withStyle(AdType.TYPE_REWARD));
    }
}
