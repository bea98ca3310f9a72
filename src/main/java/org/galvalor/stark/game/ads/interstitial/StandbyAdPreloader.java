/*
 * Maintains the standby tier of interstitial ads: a FIFO AdQueue filled by StandbyAdRequest loads
 * and drained by showStandby when the primary cache yields nothing. fillCache and refill decide
 * how many ads to request. loadStandby starts that many loads on the main thread unless standby is
 * disabled, no context is set, or a request from an earlier batch is still in pendingLoaders. Each
 * request removes itself from pendingLoaders on success or failure.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.stats.EventTracker;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.galvalor.stark.openapi.InterstitialWrapperEventListener;
import org.galvalor.stark.openapi.RewardTerm;

public class StandbyAdPreloader {
    private Handler handler = new Handler(Looper.getMainLooper());
    private GameInterstitialAdListener listener;
    private AdQueue adQueue = new AdQueue();

    // 正在加载的请求, 非空时不再发起新的加载
    private List<StandbyAdRequest> pendingLoaders = new ArrayList<>();

    public void setListener(GameInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * True when the queue holds any ad, usable or not; the manager uses it to decide whether any
     * ad is available.
     */
    public boolean hasPending() {
        return adQueue.isNotEmpty();
    }

    /**
     * The initial fill uses the configured failure limit as the batch size, not the preload count
     * that refill uses.
     */
    public void fillCache() {
        loadStandby(RemoteAdConfig.getInstance().getFailureLimit());
    }

    /**
     * Prunes first so the count reflects only usable ads. For example, with a preload count of 3,
     * an empty queue loads 3, one usable ad left loads 2, and three or more usable ads load none.
     */
    public void refill() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StandbyAdPreloader.this.adQueue.removeInvalid();

                int required = RemoteAdConfig.getInstance().getPreloadCount();
                if (adQueue.isEmpty()) {
                    loadStandby(required);
                } else if (adQueue.size() < required) {
                    loadStandby(required - adQueue.size());
                }
            }
        });
    }

    /**
     * A count of zero or less posts a runnable that starts nothing.
     */
    private void loadStandby(final int count) {
        if (!RemoteAdConfig.getInstance().isStandbyEnabled()) {
            return;
        }

        if (GameContext.context == null) {
            return;
        }

        if (hasPendingLoaders()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each iteration creates a separate request, so a count of 3 starts three
                // independent loads.
                for (int i = 0; i < count; i++) {
                    loadOneStandby();
                }
            }
        });
    }

    private boolean hasPendingLoaders() {
        return !pendingLoaders.isEmpty();
    }

    public void showStandby() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Hands out the oldest usable ad; if none passes validation, nothing is shown and
                // no listener is called.
                InterstitialWrapperAd ad = adQueue.poll();

                if (ad != null) {
                    bindListener(ad);
                    ad.show();
                }
            }
        });
    }

    /**
     * Follows the primary tier's listener but tracks events under the standby type. On close it
     * prunes the primary cache and tops up this queue.
     */
    private void bindListener(final InterstitialWrapperAd ad) {
        if (ad == null) {
            return;
        }
        ad.setEventListener(new InterstitialWrapperEventListener() {
            @Override
            public void onRewarded(RewardTerm rewardTerm) {
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialCache.getInstance().removeInvalid();
                        refill();
                    }
                });
                EventTracker.track("source_stark_sdk", "type_standby_interstitial", "ad_close");
            }

            @Override
            public void onAdImpressed() {
                if (listener != null) {
                    listener.onAdImpressed();
                }
                EventTracker.track("source_stark_sdk", "type_standby_interstitial", "ad_show");
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }

                EventTracker.track("source_stark_sdk", "type_standby_interstitial", "ad_click");
            }
        });
    }

    private void loadOneStandby() {
        final StandbyAdRequest request = new StandbyAdRequest();
        // Gathered before the request is registered; gathering also destroys and removes unusable
        // standby ads.
        String adClassNames = adQueue.getAdClassNames();
        request.setCallback(new StandbyAdRequest.LoadCallback() {
            @Override
            public void onLoadFailed(AdErrorCode code) {
                pendingLoaders.remove(request);
            }

            @Override
            public void onLoadSucceeded(InterstitialWrapperAd ad) {
                pendingLoaders.remove(request);
                adQueue.add(ad);
            }
        });
        // Added before load is called, so hasPendingLoaders sees the request while its work is
        // only posted; both callbacks remove it again.
        pendingLoaders.add(request);
        request.load(adClassNames);
    }
}
