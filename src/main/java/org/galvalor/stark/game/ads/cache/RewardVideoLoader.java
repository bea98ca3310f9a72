/*
 * Singleton that fetches rewarded video ads one at a time into RewardVideoCache and shows them
 * from there. A request is dropped while the previous ad is still loading; otherwise the work is
 * posted to the main-thread handler, which skips the fetch when the cache already has ads and is
 * full. Success adds the ad to the cache and resets the "re" count in the frequency limiter;
 * failure schedules another attempt through that limiter. Showing polls the cache and attaches an
 * event listener whose close callback prunes the cache and loads again, so each closed ad triggers
 * a refill.
 */
package org.galvalor.stark.game.ads.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.c.a.network.NetworkUtils;
import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.ads.AdFrequencyLimiter;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.adapter2.ReadyCallback;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.stats.EventTracker;
import org.galvalor.stark.openapi.RewardAdOptions;
import org.galvalor.stark.openapi.RewardTerm;
import org.galvalor.stark.openapi.RewardVideoAd;
import org.galvalor.stark.openapi.RewardVideoAdListener;
import org.galvalor.stark.openapi.RewardVideoEventListener;

public class RewardVideoLoader {
    public static RewardVideoLoader instance;

    private GameRewardAdListener rewardListener;
    /**
     * The latest ad built by doLoad, used only to tell whether a fetch is still in flight; it is
     * never cleared.
     */
    private RewardVideoAd currentAd;
    private AdLoadListener loadListener;
    /**
     * Main-looper handler; load work, load listener callbacks, show and the post-close reload all
     * run through it.
     */
    private Handler handler;
    /**
     * Spaces out retries under the "re" key; its count is reset after each successful load.
     */
    private AdFrequencyLimiter config;

    private RewardVideoLoader() {
        this.handler = new Handler(Looper.getMainLooper());
        this.config = new AdFrequencyLimiter();
    }

    public static RewardVideoLoader getInstance() {
        RewardVideoLoader inst = instance;
        if (inst == null) {
            synchronized (RewardVideoLoader.class) {
                inst = instance;
                if (inst == null) {
                    inst = new RewardVideoLoader();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    public void setRewardListener(GameRewardAdListener listener) {
        this.rewardListener = listener;
    }

    public void setLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    private boolean isLoading() {
        return currentAd != null && currentAd.isLoading();
    }

    public void load() {
        requestLoad(false);
    }

    /**
     * Does nothing when getNetworkType returns -1; otherwise the limiter decides when the callback
     * runs, and that retry passes withToast true so its outcome is reported through
     * reportLoadResult.
     */
    public void scheduleReload() {
        if (NetworkUtils.getNetworkType(GameContext.context) == -1) {
            return;
        }
        config.schedule(GameContext.context, "re", new ReadyCallback() {
            @Override
            public void onReady() {
                requestLoadWithToast();
            }
        });
    }

    private void requestLoadWithToast() {
        requestLoad(true);
    }

    /**
     * A null context is reported to the load listener as a failure; an ad still loading makes the
     * request a silent no-op. The in-flight check happens here, before the post, not inside
     * doLoad.
     */
    private void requestLoad(final boolean withToast) {
        if (GameContext.context == null) {
            if (loadListener != null) {
                loadListener.onAdFail("context null");
            }
            return;
        }
        if (isLoading()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                doLoad(withToast);
            }
        });
    }

    /**
     * A cache that has ads and is full counts as a success without a fetch. A null, empty or "0"
     * reward position ends the load silently, with no listener call.
     */
    private void doLoad(final boolean withToast) {

        boolean hasADs = RewardVideoCache.getInstance().hasAds();
        boolean isCacheFull = RewardVideoCache.getInstance().isFull();

        if (hasADs && isCacheFull) {
            if (loadListener != null)
                loadListener.onAdLoadSuccess();
            return;
        }

        String adSourceId = RemoteAdConfig.getInstance().getSecondaryKey();
        String adUnitId = RemoteAdConfig.getInstance().getRewardPosition();
        if(adUnitId == null || TextUtils.isEmpty(adUnitId) || adUnitId.equals("0"))return;
        // Class names of the ads already cached, passed into the options through setAdUnitId.
        String excludeStr = RewardVideoCache.getInstance().getSampleClassNames();

        RewardVideoAd ad = new RewardVideoAd.Builder(GameContext.context, "M-GameV1-DeadResult-Reward-0001", adUnitId)
                .setOptions(new RewardAdOptions.Builder()
                        .setAdSourceId(adSourceId)
                        .setAdUnitId(excludeStr)
                        .build())
                .build();
        ad.setAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdFail(final AdErrorCode adErrorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null)
                            loadListener.onAdFail(adErrorCode.toString());
                        if (withToast) {
                            if (!TextUtils.isEmpty(adErrorCode.message)) {
                                EventTracker.reportLoadResult("type_reward", adErrorCode.message, 0);
                            }
                        }
                        // Every failure schedules another attempt, so failures keep retrying at
                        // the limiter's spacing.
                        scheduleReload();
                    }
                });
                EventTracker.logAdResult("source_stark_sdk", "type_reward", "ad_failed", adErrorCode.toString());
            }

            @Override
            public void onAdLoaded(final RewardVideoAd rewardVideoAd) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null)
                            loadListener.onAdLoadSuccess();

                        if(rewardVideoAd != null)
                            RewardVideoCache.getInstance().addAd(rewardVideoAd);

                        if (withToast) {
                            EventTracker.reportLoadResult("type_reward", "200", RemotePrefs.getInt(GameContext.context, "game_d_file", "a_g_r_p_b_i_tre", 0));
                        }
                        // Resets the limiter's "re" count, so the next failure starts its spacing
                        // afresh.
                        cancelLoad();
                    }
                });
                EventTracker.logAdResult("source_stark_sdk", "type_reward", "ad_success", "200");
            }
        });
        ad.load();
        // Set after load() starts so isLoading sees this ad on the next request.
        currentAd = ad;
        EventTracker.logAdEvent("source_stark_sdk", "type_reward", "ad_load");
    }

    /**
     * True as soon as the cache holds any entry, even one poll would then drop as expired.
     */
    public boolean isReady() {
        return RewardVideoCache.getInstance().hasAds();
    }

    /**
     * Runs on the main thread; when poll finds no usable ad the call does nothing and no listener
     * is told.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd ad = RewardVideoCache.getInstance().poll();
                if (ad == null) {
                    return;
                }
                bindEventListener(ad);
                ad.show();
            }
        });
    }

    /**
     * Attached right before show, so each shown ad reports to whichever reward listener is
     * current.
     */
    private void bindEventListener(RewardVideoAd ad) {
        ad.setRewardAdEventListener(new RewardVideoEventListener() {
            @Override
            public void onRewarded(RewardTerm rewardTerm) {
                if (rewardListener != null)
                    rewardListener.onRewarded();
                EventTracker.logAdEvent("source_stark_sdk", "type_reward", "ad_reward");
            }

            @Override
            public void onAdClosed() {
                if (rewardListener != null)
                    rewardListener.onAdClosed();
                // Pruning then loading refills the cache after each closed ad; the post keeps that
                // work on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoCache.getInstance().removeInvalid();
                        RewardVideoLoader.this.load();
                    }
                });
                EventTracker.logAdEvent("source_stark_sdk", "type_reward", "ad_close");
            }

            @Override
            public void onAdImpressed() {
                if (rewardListener != null)
                    rewardListener.onAdImpressed();
                EventTracker.logAdEvent("source_stark_sdk", "type_reward", "ad_show");
            }

            @Override
            public void onAdClicked() {
                if (rewardListener != null)
                    rewardListener.onAdClicked();
                EventTracker.logAdEvent("source_stark_sdk", "type_reward", "ad_click");
            }
        });
    }

    /**
     * Also called after each successful load; it only resets the limiter's "re" count.
     */
    public void cancelLoad() {
        config.resetInterstitialCount(GameContext.context, "re");
    }
}
