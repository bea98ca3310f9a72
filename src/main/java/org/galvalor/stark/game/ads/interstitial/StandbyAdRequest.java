/*
 * Loads one standby interstitial and reports the outcome through a single LoadCallback. load posts
 * doLoad to the main thread, and skips the request when no context is set or this request's
 * previous ad is still loading. doLoad reads the standby position and strategy from remote config.
 * It fails with an invalid-parameter code when either value is empty or the literal string "null";
 * otherwise it builds an ad from those values and the given class names and starts loading it.
 * Success is delivered through the main-thread handler, while failure is delivered directly from
 * the ad's callback.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.stats.EventTracker;
import org.galvalor.stark.openapi.AdOptions;
import org.galvalor.stark.openapi.InterstitialAdListener;
import org.galvalor.stark.openapi.InterstitialWrapperAd;

public class StandbyAdRequest {
    private Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialWrapperAd loadingAd;
    private LoadCallback callback;

    public interface LoadCallback {
        void onLoadFailed(AdErrorCode code);

        void onLoadSucceeded(InterstitialWrapperAd ad);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void load(final String adClassNames) {
        // With no context, returns without invoking the callback.
        if (GameContext.context == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                doLoad(adClassNames);
            }
        });
    }


    /**
     * The class-names string goes into the options as the ad unit id, alongside the standby
     * strategy as the source id.
     */
    private void doLoad(String adClassName) {
        String position = RemoteAdConfig.getInstance().getStandbyInterstitialPosition();
        String strategy = RemoteAdConfig.getInstance().getStandbyStrategy();

        // TextUtils.isEmpty treats null and "" alike, and the explicit "null" checks catch a
        // config value stored as that literal text.
        if (TextUtils.isEmpty(position) || TextUtils.isEmpty(strategy) || TextUtils.equals("null", position) || TextUtils.equals("null", strategy)) {
            if (callback != null) {
                callback.onLoadFailed(AdErrorCode.NETWORK_INVALID_PARAMETER);
            }
            return;
        }

        InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(
                GameContext.context, "M-GameV1-LocalPlan-Inter-0011", position)
                .setOptions(new AdOptions.Builder().setAdSourceId(strategy).setAdUnitId(adClassName).build()).build();
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(final InterstitialWrapperAd interstitialWrapperAd) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null ad on the success path is turned into a no-fill failure through
                        // the same onAdFail handler, so the callback still receives a failure.
                        if (interstitialWrapperAd != null) {
                            if (callback != null) {
                                callback.onLoadSucceeded(interstitialWrapperAd);
                            }
                        } else {
                            onAdFail(AdErrorCode.NETWORK_NO_FILL);
                        }
                    }
                });
                EventTracker.track("source_stark_sdk", "type_standby_interstitial", "ad_success", "200");
            }

            @Override
            public void onAdFail(AdErrorCode adErrorCode) {
                // Runs directly rather than through the handler, unlike the success path.
                if (callback != null) {
                    callback.onLoadFailed(adErrorCode);
                }
                EventTracker.track("source_stark_sdk", "type_standby_interstitial", "ad_failed", adErrorCode.toString());
            }
        });
        ad.load();
        // Kept only so isLoading can refuse a second load on this request while this ad is still
        // loading.
        this.loadingAd = ad;
        EventTracker.track("source_stark_sdk", "type_standby_interstitial", "ad_load");
    }

    private boolean isLoading() {
        return this.loadingAd != null && this.loadingAd.isLoading();
    }
}
