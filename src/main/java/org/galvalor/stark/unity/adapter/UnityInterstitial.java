/*
 * Adapts Unity Ads interstitial placements to the SDK's interstitial adapter base classes.
 * initActivity and startLoad initialise Unity Ads with a game id read from app metadata, and
 * initActivity also passes the consent flag from Personalization. startLoad then creates the ad
 * wrapper and starts its load. The wrapper's onLoadStart installs a Unity listener and reports
 * success either at once, if the placement is already ready, or later from onUnityAdsReady. load
 * posts the show call to the main thread, and impression, click and close events go to whichever
 * ad was last shown.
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
import org.galvalor.stark.core.interstitial.AdLoadCallback;
import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.interstitial.InterstitialAdHolder;
import org.galvalor.stark.openapi.LifecycleDispatcher;
import org.galvalor.stark.openapi.Personalization;

public class UnityInterstitial extends BaseCustomNetWork {
    private UnityInterstitialAd currentAd;
    /**
     * Static, so an id read once is reused by every instance and every later load in the process.
     */
    private static String gameId;

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener listener) {
        // Callers must pass an InterstitialAdHolder and an AdLoadCallback here; other types throw
        // ClassCastException.
        this.startLoad(context, (InterstitialAdHolder) adParameter, (AdLoadCallback) listener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void initActivity(Activity activity) {
        super.initActivity(activity);
        // Consent metadata is committed before initialize, so Unity Ads starts with the current
        // personalisation choice.
        if (!UnityAds.isInitialized()) {
            try {
                // Any exception while reading the id or initialising is swallowed; if the id was
                // never set, startLoad reads it again.
                gameId = String.valueOf(AppUtils.getMetaDataInt(activity, "reward.sdk.unity.gameid"));
                if (activity != null) {
                    MetaData gdprMetaData = new MetaData(activity.getApplication());
                    gdprMetaData.set("gdpr.consent", Personalization.isPersonalized());
                    gdprMetaData.commit();
                    UnityAds.initialize(activity, gameId, null);
                }
            } catch (Exception e) { }

        }
    }

    @Override
    public String getSourceTag() {
        return "un";
    }

    @Override
    public String getSourceParseTag() {
        return "un1";
    }

    /**
     * Reaches only the most recently started ad, because each startLoad replaces currentAd.
     */
    @Override
    public void destroy() {
        if (currentAd != null) {
            currentAd.destroy2();
        }
    }

    /**
     * Uses reflection to check that the Unity Ads library is on the classpath; any Throwable, such
     * as ClassNotFoundException, yields false so the adapter is skipped.
     */
    @Override
    public boolean isSupport() {
        try {
            return Class.forName("com.unity3d.ads.UnityAds") != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reads the game id again only when it is still empty, and initialises here only if an
     * activity is recorded; otherwise onLoadStart initialises when needed.
     */
    public void startLoad(Context context, InterstitialAdHolder holder, AdLoadCallback callback) {
        Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
        if (TextUtils.isEmpty(gameId)) {
            try {
                gameId = String.valueOf(AppUtils.getMetaDataInt(context, "reward.sdk.unity.gameid"));
                if (activity != null && !UnityAds.isInitialized()) {
                    UnityAds.initialize(activity, gameId, null);
                }
            } catch (Exception e) { }
        }

        // The id passed in may still be null or empty, and onLoadStart then reports
        // NETWORK_INVALID_PARAMETER.
        currentAd = new UnityInterstitialAd(context, holder, callback, gameId);
        currentAd.load2();
    }


    static class UnityInterstitialAd extends InterstitialAdAdapter<UnityInterstitialAd> {

        private String gameId;
        /**
         * True from the listener install in onLoadStart until the first success report, so success
         * is reported at most once per load, whether it comes from the direct check or from the
         * ready callback.
         */
        private boolean readyPending;

        /**
         * Unity Ads show calls are posted to the main thread through this handler.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public UnityInterstitialAd(Context context, InterstitialAdHolder holder,
                                   AdLoadCallback callback, String gameId) {
            super(context, holder, callback);
            this.gameId = gameId;
        }

        @Override
        public boolean isLoaded() {
            // Asks Unity Ads directly, so the answer follows the placement's live state.
            return UnityAds.isReady(getPlacementId());
        }

        @Override
        public boolean shouldRetry(AdErrorCode errorCode) {
            // No retries: any load error is final for this adapter.
            return false;
        }

        @Override
        public InterstitialAdAdapter<UnityInterstitialAd> wrap(UnityInterstitialAd baseAd) {
            return this;
        }


        /**
         * Checks fail in order: no recorded activity gives CONTEXT_ERROR, then an empty game id
         * gives NETWORK_INVALID_PARAMETER. Unity Ads keeps one global listener, so this
         * setListener call replaces any other ad's listener until onLoadFinish clears it.
         */
        @Override
        public void onLoadStart() {
            Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
            if (activity == null) {
                onFailure(AdErrorCode.CONTEXT_ERROR);
                return;
            }

            if (TextUtils.isEmpty(gameId)) {
                onFailure(AdErrorCode.NETWORK_INVALID_PARAMETER);
                return;
            }

            UnityAdsListener listener = new UnityAdsListener();
            UnityAds.setListener(listener);
            readyPending = true;

            // When Unity Ads is already initialised, a ready placement reports success now,
            // NO_FILL reports failure now, and any other state waits for onUnityAdsReady or
            // onUnityAdsError. Otherwise initialize gets the listener, so the ready event arrives
            // through it.
            if (UnityAds.isInitialized()) {
                if (UnityAds.isReady(getPlacementId())) {
                    if (readyPending) {
                        readyPending = false;
                        onSuccess2(this);
                    }
                } else if (UnityAds.getPlacementState(getPlacementId())
                        == UnityAds.PlacementState.NO_FILL) {
                    onFailure(AdErrorCode.NETWORK_NO_FILL);
                }
            } else {
                UnityAds.initialize(activity, gameId, listener);
            }
        }

        @Override
        public void onLoadFinish() {
            // Clearing the global listener stops later Unity events from reaching this ad's
            // callbacks.
            UnityAds.setListener(null);
        }


        /**
         * Shows the ad rather than fetching it. On the main thread it marks this ad as the target
         * for impression, click and close events and then calls show. Nothing happens when the
         * placement is not ready or no activity is recorded, and exceptions are swallowed.
         */
        @Override
        public void load() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (UnityAds.isReady(placementId2)) {
                            try {
                                Activity activity =
                                        LifecycleDispatcher.getInstance(context).getActivity();
                                if (activity != null) {
                                    AdHolder.currentListener = UnityInterstitialAd.this;
                                    UnityAds.show(activity, placementId2);
                                }
                            } catch (Exception e) { }
                        }
                    }
                });
            } catch (Exception e) { }
        }


        private class UnityAdsListener implements IUnityAdsExtendedListener {

            @Override
            public void onUnityAdsReady(String zoneId) {
                // Ready events for other placements are ignored, and readyPending stops a second
                // event for this placement from reporting success twice.
                if (zoneId.equals(placementId2) && readyPending) {
                    readyPending = false;
                    onSuccess2(UnityInterstitialAd.this);
                }
            }

            @Override
            public void onUnityAdsStart(String zoneId) {
                // Goes through AdHolder.currentListener, which load sets, so events reach the ad
                // that was shown rather than the ad that installed this listener.
                if (AdHolder.currentListener != null) {
                    AdHolder.currentListener.handleImpression();
                }
            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                if (AdHolder.currentListener != null) {
                    AdHolder.currentListener.handleClose();
                }
            }

            /**
             * Maps each listed Unity Ads error to the SDK's own code, with UNSPECIFIED for any
             * other value. Every error, SHOW_ERROR included, is reported through onFailure.
             */
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                AdErrorCode errorCode;
                switch (error) {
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

                onFailure(errorCode);
            }

            @Override
            public void onUnityAdsClick(String zoneId) {
                if (AdHolder.currentListener != null) {
                    AdHolder.currentListener.handleClick();
                }
            }

            /**
             * State changes are ignored here; no-fill is detected only by the check in
             * onLoadStart.
             */
            @Override
            public void onUnityAdsPlacementStateChanged(String placementId,
                                                        UnityAds.PlacementState oldState,
                                                        UnityAds.PlacementState newState) {
            }
        }
    }
}
