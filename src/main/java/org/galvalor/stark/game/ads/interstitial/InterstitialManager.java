/*
 * Coordinates interstitial ads for the game through two tiers: a primary load path that fills the
 * shared InterstitialCache, and a standby path delegated to StandbyAdPreloader. Loads, ad
 * callbacks and show requests are posted to a main-thread handler. show takes a cached ad first
 * and falls back to a standby ad, and closing a shown ad reloads both tiers. A failed primary load
 * asks the frequency limiter to schedule a retry while a network is present, and a successful load
 * resets that limiter's count.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.c.a.network.NetworkUtils;
import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.ads.AdFrequencyLimiter;
import org.galvalor.stark.game.ads.cache.RewardVideoCache;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.adapter2.ReadyCallback;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.stats.EventTracker;
import org.galvalor.stark.openapi.AdOptions;
import org.galvalor.stark.openapi.InterstitialAdListener;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.galvalor.stark.openapi.InterstitialWrapperEventListener;
import org.galvalor.stark.openapi.RewardTerm;

/**
 * 插屏广告管理
 */
public class InterstitialManager {
    public static InterstitialManager instance;
    private InterstitialWrapperAd loadingAd;
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread in
     * posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GameInterstitialAdListener listener;
    private AdLoadListener loadListener;
    /**
     * Second tier of ads, shown only when the primary cache yields nothing; it receives the same
     * game listener through setListener.
     */
    private StandbyAdPreloader standby = new StandbyAdPreloader();
    private AdFrequencyLimiter frequencyController = new AdFrequencyLimiter();

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the same listener to the standby preloader, so the game gets close, impression and
     * click events from either tier.
     */
    public void setListener(GameInterstitialAdListener listener) {
        this.listener = listener;
        this.standby.setListener(listener);
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void preloadAds() {
        standby.fillCache();
    }

    /**
     * Starts a non-retry primary load and asks the standby tier to top up to its configured count.
     */
    public void reloadAds() {
        loadAd(false);
        standby.refill();
    }

    private void retryLoad(){
        loadAd(true);
    }

    /**
     * Reports failure through loadListener when no context is set. It skips the request while the
     * most recently started primary ad is still loading, and posts the actual work to the main
     * thread.
     */
    private void loadAd(final boolean retry) {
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
                doLoad(retry);
            }
        });
    }

    /**
     * Skips loading when the cache is both non-empty and full, but still reports success to
     * loadListener. A missing, empty or "0" position turns the primary path off without notifying
     * anyone.
     */
    private void doLoad(final boolean retry) {
        boolean hasCache = InterstitialCache.getInstance().isNotEmpty();
        boolean full = InterstitialCache.getInstance().isFull();
        if (hasCache && full) {
            if (loadListener != null) {
                loadListener.onAdLoadSuccess();
            }

            return;
        }

        String position = RemoteAdConfig.getInstance().getInterstitialPosition();
        if (position == null || TextUtils.isEmpty(position) || position.equals("0")) {
            return;
        }

        String strategy = RemoteAdConfig.getInstance().getPlacementId();
        // Passes the comma-separated class names of the matching cached ads as the ad unit id.
        // Building that list also destroys and removes the unusable cached ads first.
        String adClassNames = InterstitialCache.getInstance().getAdClassNames();
        InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(
                GameContext.context, "M-GameV1-GameFail-Inter-0004", position
        ).setOptions(
                new AdOptions.Builder()
                        .setAdSourceId(strategy)
                        .setAdUnitId(adClassNames)
                        .build()
        ).build();

        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialWrapperAd ad) {
                // Success handling runs on the main thread: notify loadListener, add the loaded ad
                // to the cache, count a retry success using a stored counter value, then reset the
                // retry limiter.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onAdLoadSuccess();
                        }
                        if (ad != null) {
                            InterstitialCache.getInstance().add(ad);
                        }
                        if (retry) {
                            EventTracker.trackCount("type_interstitial", "200",
                                    RemotePrefs.getInt(GameContext.context, "game_d_file", "a_g_r_p_b_i_tin", 0));
                        }
                        // Clears the limiter's count under key "in" after every successful load,
                        // whether or not it was a retry.
                        cancelStandby();
                    }
                });
                // Tracked directly inside the callback, so it is recorded before the posted
                // runnables run.
                EventTracker.track("source_stark_sdk", "type_interstitial", "ad_success", "200");
                // 清除无效的激励广告
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoCache.getInstance().removeInvalid();
                    }
                });
            }

            @Override
            public void onAdFail(final AdErrorCode adErrorCode) {
                // On failure, reports the error code as a string and asks for a retry; the track
                // call below runs before this posted work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onAdFail(adErrorCode.toString());
                        }

                        scheduleStandby();
                    }
                });
                EventTracker.track("source_stark_sdk", "type_interstitial", "ad_failed", adErrorCode.toString());
            }
        });
        ad.load();
        // Remembered only so isLoading can refuse a new request while this ad is still loading.
        loadingAd = ad;
        EventTracker.track("source_stark_sdk", "type_interstitial", "ad_load");
    }

    private boolean isLoading() {
        return this.loadingAd != null && this.loadingAd.isLoading();
    }

    /**
     * True if either tier holds any ad. Neither check tests validity, so show may still find
     * nothing usable.
     */
    public boolean hasAd() {
        boolean cached = InterstitialCache.getInstance().isNotEmpty();
        boolean hasStandby = standby.hasPending();

        return cached || hasStandby;
    }

    /**
     * Shows the lowest-weight usable cached ad. If poll returns null, the standby tier shows its
     * oldest usable ad, or nothing if it has none.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialWrapperAd ad = InterstitialCache.getInstance().poll();
                if (ad != null) {
                    bindEventListener(ad);
                    ad.show();
                } else {
                    standby.showStandby();
                }
            }
        });
    }

    /**
     * Rewards are ignored for interstitials. On close, the game is told first, then both tiers are
     * reloaded on the main thread.
     */
    private void bindEventListener(final InterstitialWrapperAd ad) {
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
                        reloadAds();
                        standby.refill();
                    }
                });
                EventTracker.track("source_stark_sdk", "type_interstitial", "ad_close");
            }

            @Override
            public void onAdImpressed() {
                if (listener != null) {
                    listener.onAdImpressed();
                }
                EventTracker.track("source_stark_sdk", "type_interstitial", "ad_show");
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }

                EventTracker.track("source_stark_sdk", "type_interstitial", "ad_click");
            }
        });
    }



    /***
     *   备播控制
     */
    public void scheduleStandby() {
        // Schedules a retry only when NetworkUtils reports a network type other than -1. The
        // limiter, keyed "in", decides when onReady fires, and onReady starts a retry load.
        if (NetworkUtils.getNetworkType(GameContext.context) != -1) {
            frequencyController.schedule(GameContext.context, "in", new ReadyCallback() {
                @Override
                public void onReady() {
                    retryLoad();
                }
            });
        }
    }


    public void cancelStandby() {
        // Uses the same "in" key as scheduleStandby, so it clears the count that scheduling builds
        // up.
        frequencyController.resetInterstitialCount(GameContext.context, "in");
    }
}
