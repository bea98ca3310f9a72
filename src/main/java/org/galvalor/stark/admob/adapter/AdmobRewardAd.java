/*
 * Connects Google rewarded video ads to the stark framework. loadRewardVideo stores a new
 * RewardVideoLoader in the network's loader field. That loader's doLoad checks the shared
 * AdLoadThrottle interval, then on the main thread gets the SDK rewarded video instance, attaches
 * a listener that turns SDK events into success, failure, impression, click, close and reward
 * calls, and requests an ad unless one is already loaded. show also runs on the main thread and
 * plays only a loaded ad. The lifecycle listener and destroy act on whichever loader was stored
 * last.
 */
package org.galvalor.stark.admob.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.common.BaseLifecycleListener;
import org.galvalor.stark.common.LifecycleListener;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.reward.RewardAd;
import org.galvalor.stark.core.reward.RewardAdRequest;
import org.galvalor.stark.core.reward.RewardListener;
import org.galvalor.stark.openapi.LifecycleDispatcher;
import org.galvalor.stark.openapi.Personalization;
import org.galvalor.stark.openapi.RewardTerm;

public class AdmobRewardAd extends BaseCustomNetWork {
    /**
     * Holds the latest loader started by loadRewardVideo; destroy and the lifecycle listener reach
     * only this one.
     */
    private RewardVideoLoader loader;

    @Override
    public boolean isSupport() {
        try {
            // Probes for the SDK's rewarded video class. Any Throwable, such as the class being
            // missing, makes the network report itself unsupported.
            Class clazz = Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            if (clazz != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener errorListener) {
        // The casts require a RewardAdRequest and a RewardListener; any other type throws
        // ClassCastException before anything loads.
        RewardAdRequest rewardAdRequest = (RewardAdRequest) adParameter;
        loadRewardVideo(context, rewardAdRequest, (RewardListener) errorListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        if (isSupport()) {
            try {
                // The app id is read from the manifest meta-data; when none is present, the SDK is
                // initialized without an id. Exceptions from this step are swallowed.
                String admobAppId = AppUtils.getMetaDataString(context, "com.google.android.gms.ads.APPLICATION_ID");
                if (!TextUtils.isEmpty(admobAppId)) {
                    MobileAds.initialize(context, admobAppId);
                } else {
                    MobileAds.initialize(context);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void initActivity(Activity activity) {
        super.initActivity(activity);
        if (isSupport()) {
            RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        }
    }

    @Override
    public String getSourceTag() {
        return "ab";
    }

    @Override
    public String getSourceParseTag() {
        // The parse tag differs from the native network's, while the source tag is shared with it.
        return "abr";
    }

    @Override
    public void destroy() {
        // Only the most recent loader is destroyed. The field is null when nothing has been loaded
        // yet.
        if (loader != null) {
            loader.destroy();
        }
    }

    public void loadRewardVideo(Context context, RewardAdRequest adRequestParams, RewardListener loader) {
        // The loader gets the framework's context from StarkCore rather than the context passed
        // in, and it replaces any earlier loader in the field.
        RewardVideoLoader videoLoader = new RewardVideoLoader(StarkCore.getContext(), adRequestParams, loader);
        this.loader = videoLoader;
        videoLoader.load();
    }

    /**
     * Forwards the host activity's resume and pause to the SDK through the current loader; these
     * events do nothing before the first load.
     */
    LifecycleListener lifecycleListener =  new BaseLifecycleListener() {
        @Override
        public void onResume(@NonNull Activity activity) {
            if (loader != null) {
                loader.resume(activity);
            }
        }

        @Override
        public void onPause(@NonNull Activity activity) {
            if (loader != null) {
                loader.pause(activity);
            }
        }
    };

    @Override
    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    /**
     * Drives one rewarded video. It holds the SDK instance and posts the SDK load and show calls
     * to the main thread through mainHandler.
     */
    static class RewardVideoLoader extends RewardAd<RewardedVideoAd> {

        private Handler mainHandler;

        private RewardedVideoAd rewardedVideoAd;

        public RewardVideoLoader(Context context, RewardAdRequest rewardAdRequest, RewardListener listener) {
            super(context, rewardAdRequest, listener);
            // Bound to the main looper, so show and doLoad can run their SDK calls on the main
            // thread no matter which thread calls them.
            this.mainHandler = new Handler(Looper.getMainLooper());

        }

        @Override
        public boolean isReady() {
            // Ready only when the SDK instance exists and reports a loaded ad; the instance stays
            // null until doLoad's posted task has run.
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
        }

        @Override
        public RewardAd<RewardedVideoAd> wrap(RewardedVideoAd ad) {
            // The loader itself serves as the ad object, because the SDK ad is held in
            // rewardedVideoAd.
            return this;
        }

        @Override
        public void show() {
            try {
                // Posted so that the SDK show runs on the main thread. If the ad is not loaded by
                // then, nothing is shown and no callback fires.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardedVideoAd !=null && rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void release() {

        }

        @Override
        public Boolean shouldRetry(AdErrorCode errorCode) {
            // Never retries, whatever the error code.
            return false;
        }

        @Override
        public void doLoad() {
            // Fails at once, on the calling thread, when isTooFrequent reports that the minimum
            // interval has not passed.
            if (!isTooFrequent()) {
                onFailure(AdErrorCode.LOAD_TOO_FREQUENTLY);
                return;
            }
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //必须在主线程调用

                        AdLoadThrottle.lastLoadTimeMillis = System.currentTimeMillis();

                        // The timestamp is stamped just above, as the request starts, so the
                        // interval counts from each attempt and not from a successful load. A
                        // current activity is preferred for the SDK instance; without one, the
                        // loader's context is used.
                        Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
                        if (activity == null) {
                            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                        } else {
                            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                        }

                        // The listener is attached again on every load, and it turns each SDK
                        // event into the matching framework call.
                        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {
                                onSuccess(rewardedVideoAd);
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                                handleImpression();
                            }

                            @Override
                            public void onRewardedVideoStarted() {

                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                handleClose();
                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                // The SDK reward amount and type are copied into a RewardTerm
                                // before onReward is called.
                                RewardTerm rewardTerm = new RewardTerm();
                                rewardTerm.setAmount(rewardItem.getAmount());
                                rewardTerm.setType(rewardItem.getType());
                                onReward(rewardTerm);
                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {
                                // Leaving the app is the only event this loader counts as a click.
                                handleClick();
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int i) {
                                AdErrorCode errorCode;
                                // SDK error ints are mapped to framework codes; any code outside
                                // the four known ones becomes UNSPECIFIED.
                                switch (i) {
                                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                        errorCode = AdErrorCode.CONNECTION_ERROR;
                                        break;
                                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                        errorCode = AdErrorCode.NETWORK_INVALID_REQUEST;
                                        break;
                                    case AdRequest.ERROR_CODE_NO_FILL:
                                        errorCode = AdErrorCode.NETWORK_NO_FILL;
                                        break;
                                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                        errorCode = AdErrorCode.INTERNAL_ERROR;
                                        break;
                                    default:
                                        errorCode = AdErrorCode.UNSPECIFIED;
                                        break;
                                }
                                onFailure(errorCode);
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                            }
                        });

                        // An ad that is already loaded in the SDK instance is reported as a
                        // success, and no new request is made.
                        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                            onSuccess(rewardedVideoAd);
                            return;
                        }

                        AdRequest.Builder builder = new AdRequest.Builder();
                        // The npa extra is added only when Personalization reports the user as not
                        // personalized.
                        if (!Personalization.isPersonalized()) {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                        }
                        // Loads against the placement id supplied by the base class.
                        rewardedVideoAd.loadAd(getPlacementId(), builder.build());
                    }
                });
            } catch (Exception e) {
            }
        }

        /**
         * Passes the host's lifecycle to the SDK instance; this does nothing before the first load
         * has run.
         */
        public void resume(Context context) {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.resume(context);
            }
        }

        public void pause(Context context) {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(context);
            }
        }

        @Override
        public boolean isExpired() {
            // This loader never treats a loaded ad as expired.
            return false;
        }

        // True once the minimum interval since the last load has passed, or the clock went back.
        public boolean isTooFrequent() {
            // Example: with minIntervalMillis 30000, lastLoadTimeMillis 100000 and the time now
            // 120000, the gap is 20000, which is not above 30000, and now is not earlier than the
            // last load, so this returns false and doLoad fails with LOAD_TOO_FREQUENTLY. At
            // 140000 the gap of 40000 passes.
            long currentTimeMillis = System.currentTimeMillis();
            long lastLoadTimeMillis = AdLoadThrottle.lastLoadTimeMillis;
            return currentTimeMillis - lastLoadTimeMillis > AdLoadThrottle.minIntervalMillis
                    || currentTimeMillis < lastLoadTimeMillis;
        }
    }

}
