/*
 * Adapts the Unity Ads SDK to the reward-ad contract. The outer class starts Unity Ads with a game
 * id read from manifest meta-data, and each load builds a new UnityRewardAdLoader that registers a
 * listener and waits for its placement to become ready. Unity Ads reports through one process-wide
 * listener, so the loader keeps loadPending to tell whether a ready event answers its own request.
 * show() stores the loader in AdHolder.currentAd so that start, finish and click events reach the
 * ad being displayed. startLoad reads the game id itself when initActivity has not yet filled it.
 */
package org.galvalor.stark.unity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.reward.RewardAd;
import org.galvalor.stark.core.reward.RewardAdRequest;
import org.galvalor.stark.core.reward.RewardCallback;
import org.galvalor.stark.core.reward.RewardListener;
import org.galvalor.stark.openapi.LifecycleDispatcher;
import org.galvalor.stark.openapi.Personalization;
import org.galvalor.stark.openapi.RewardTerm;

public class UnityRewardAd extends BaseCustomNetWork {
    /**
     * Holds only the most recent loader; each startLoad replaces it, so destroy reaches only that
     * one.
     */
    private UnityRewardAdLoader loader;

    /**
     * Static, so an id read by one instance is reused by every instance; startLoad reads it again
     * only while it is empty.
     */
    private static String gameId;

    public UnityRewardAd() {
    }

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener adErrorListener) {
        // The casts require the caller to pass a RewardAdRequest and a RewardListener; any other
        // types throw ClassCastException here.
        startLoad(context, (RewardAdRequest) adParameter, (RewardListener) adErrorListener);
    }

    @Override
    public void initActivity(Activity activity) {
        super.initActivity(activity);
        initUnityAds(activity);
    }

    private void initUnityAds(Activity context) {
        // Unity Ads keeps one initialization per process, so a later call returns early and the
        // first game id and consent setting stay in effect.
        if (UnityAds.isInitialized()) return;
        try {
            // The meta-data value is read as an integer and turned into the string that initialize
            // takes; a failure while reading it is swallowed together with the rest of this block.
            gameId = String.valueOf(AppUtils.getMetaDataInt(context,
                    "reward.sdk.unity.gameid"));

            if (context == null) return;

            // Consent is written before initialize is called and follows the personalization flag
            // at that moment.
            MetaData personlization = new MetaData(context.getApplication());
            personlization.set("gdpr.consent", Personalization.isPersonalized());
            personlization.commit();

            // No listener is passed here; the loader registers its own in doLoad.
            UnityAds.initialize(context, gameId, null);
        } catch (Exception e) {
        }
    }

    @Override
    public String getSourceTag() {
        return "un";
    }

    @Override
    public String getSourceParseTag() {
        return "unr";
    }

    @Override
    public void destroy() {
        if (loader != null) loader.destroy();
    }

    @Override
    public boolean isSupport() {
        // Support means only that the Unity Ads class is on the classpath; catching Throwable
        // turns a missing class or a linkage error into false instead of a crash.
        boolean isSupport = false;
        try {
            Class<?> cls = Class.forName("com.unity3d.ads.UnityAds");
            if (cls != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
        }
        return isSupport;
    }

    public void startLoad(Context context, RewardAdRequest rewardAdRequest, RewardListener requestListener) {
        // Covers loads that arrive before initActivity has filled the static game id.
        if (TextUtils.isEmpty(gameId)) {
            try {
                gameId = String.valueOf(AppUtils.getMetaDataInt(context,
                        "reward.sdk.unity.gameid"));
            } catch (Exception e) {
            }
        }
        // A new loader for every request; the previous loader is replaced without a destroy call.
        loader = new UnityRewardAdLoader(context, rewardAdRequest, requestListener, gameId);
        loader.load();
    }


    /**
     * Handles one placement request. currentPlacementId and loadPending are read by the inner
     * listener, which the SDK calls for every placement, so these two fields decide whether an
     * event belongs to this request.
     */
    static class UnityRewardAdLoader extends RewardAd<UnityRewardAdLoader> {
        private String gameId;
        private String currentPlacementId;
        private boolean loadPending;
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public UnityRewardAdLoader(Context context, RewardAdRequest rewardAdRequest,
                                   RewardListener requestListener, String gameId) {
            super(context, rewardAdRequest, requestListener);
            this.gameId = gameId;
        }

        @Override
        public RewardAd<UnityRewardAdLoader> wrap(UnityRewardAdLoader unityRewardAdLoader) {
            return this;
        }

        @Override
        public Boolean shouldRetry(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public boolean isReady() {
            // Asks the SDK about the placement chosen by the most recent doLoad.
            return UnityAds.isReady(currentPlacementId);
        }

        @Override
        public void show() {
            try {
                // Showing is posted to the main thread, and readiness is checked again there
                // because it can change between the post and the run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (UnityAds.isReady(currentPlacementId)) {
                            try {
                                Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
                                if (activity != null) {
                                    // Set before show so that the shared listener's start, finish
                                    // and click callbacks reach this ad.
                                    AdHolder.currentAd = UnityRewardAdLoader.this;
                                    UnityAds.show(activity, currentPlacementId);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }

        }

        @Override
        public void doLoad() {
            // Initialization needs a foreground activity; without one the request fails with
            // CONTEXT_ERROR.
            Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
            if (activity == null) {
                onFailure(AdErrorCode.CONTEXT_ERROR);
                return;
            }
            currentPlacementId = getPlacementId();

            UnityAdsListener listener = new UnityAdsListener();
            // Replaces any listener the SDK held before, so only the latest loader receives
            // events.
            UnityAds.setListener(listener);
            // Raised before any path can report success. Whichever of the ready check below or
            // onUnityAdsReady sees it first clears it, so each request gets at most one onSuccess.
            loadPending = true;
            if (!UnityAds.isInitialized()) {
                // On first initialization, success arrives later through onUnityAdsReady once the
                // placement is ready.
                UnityAds.initialize(activity, gameId, listener);
                return;
            }
            // The placement is already cached, so success is reported at once instead of waiting
            // for a ready event.
            if (UnityAds.isReady(getPlacementId())) {
                if (loadPending) {
                    loadPending = false;
                    // Ad is already loaded.
                    onSuccess(UnityRewardAdLoader.this);
                }
                return;
            }

            // A NO_FILL state fails at once; any other state leaves the request open for
            // onUnityAdsReady or onUnityAdsError.
            if (UnityAds.getPlacementState(getPlacementId()) == UnityAds.PlacementState.NO_FILL) {
                onFailure(AdErrorCode.NETWORK_NO_FILL);

            }
        }

        @Override
        public void release() {
            // Detaches from the SDK so that later events no longer reach this loader.
            UnityAds.setListener(null);
        }


        private class UnityAdsListener implements IUnityAdsExtendedListener {

            @Override
            public void onUnityAdsReady(String zoneId) {
                // Ignores ready events for other placements and events after success was reported.
                // Example: while loading placement A, a ready event for B does nothing and
                // loadPending stays true.
                if (zoneId.equals(currentPlacementId) && loadPending) {
                    loadPending = false;
                    onSuccess(UnityRewardAdLoader.this);
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                // Impression, finish and click go to AdHolder.currentAd, the ad last shown, which
                // need not be this loader.
                if (AdHolder.currentAd != null) {
                    AdHolder.currentAd.handleImpression();
                }
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // The reward is granted only on COMPLETED; a skipped or errored finish still
                // closes the ad. The cast requires the held ad to implement RewardCallback.
                if (finishState == UnityAds.FinishState.COMPLETED && AdHolder.currentAd != null) {
                    RewardTerm rewardTerm = new RewardTerm();
                    ((RewardCallback) AdHolder.currentAd).onReward(rewardTerm);
                }
                if (AdHolder.currentAd != null) AdHolder.currentAd.handleClose();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                AdErrorCode errorCode;
                // Maps each Unity error to the SDK's error code, and unlisted values to
                // UNSPECIFIED. Example: INITIALIZE_FAILED becomes STARK_SDK_NOT_INIT, while
                // NOT_INITIALIZED becomes AD_SOURCE_NOT_INIT.
                switch (unityAdsError) {
                    case NOT_INITIALIZED:
                        errorCode = AdErrorCode.AD_SOURCE_NOT_INIT;
                        break;
                    case INITIALIZE_FAILED:
                        errorCode = AdErrorCode.STARK_SDK_NOT_INIT;
                        break;
                    case INVALID_ARGUMENT:
                        errorCode = AdErrorCode.INVALID_ARGUMENT;
                        break;
                    case VIDEO_PLAYER_ERROR:
                        errorCode = AdErrorCode.VIDEO_PLAYER_ERROR;
                        break;
                    case INIT_SANITY_CHECK_FAIL:
                        errorCode = AdErrorCode.INIT_SANITY_CHECK_FAIL;
                        break;
                    case AD_BLOCKER_DETECTED:
                        errorCode = AdErrorCode.AD_BLOCKER_DETECTED;
                        break;
                    case FILE_IO_ERROR:
                        errorCode = AdErrorCode.FILE_IO_ERROR;
                        break;
                    case DEVICE_ID_ERROR:
                        errorCode = AdErrorCode.DEVICE_ID_ERROR;
                        break;
                    case SHOW_ERROR:
                        errorCode = AdErrorCode.SHOW_ERROR;
                        break;
                    case INTERNAL_ERROR:
                        errorCode = AdErrorCode.INTERNAL_ERROR;
                        break;
                    default:
                        errorCode = AdErrorCode.UNSPECIFIED;
                        break;

                }

                // The failure is reported against this loader whatever placement the error names.
                UnityRewardAdLoader.this.onFailure(errorCode);
            }

            @Override
            public void onUnityAdsClick(String s) {
                if (AdHolder.currentAd != null) AdHolder.currentAd.handleClick();
            }

            /**
             * State changes are not handled here; NO_FILL is checked only once, inside doLoad.
             */
            @Override
            public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

            }
        }
    }
}
