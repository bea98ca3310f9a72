/*
 * Loads and shows MoPub rewarded videos for the stark reward pipeline. It also forwards Activity
 * resume, pause and destroy events to MoPub through the listener that getLifecycleListener
 * returns. Each requestReward creates a MoPubRewardLoader, which is also the reward ad. doLoad
 * waits for MoPub initialization as the other MoPub adapters do, continuing in update() when the
 * shared initializer notifies. loadRewardedVideo sets a listener on the static MoPubRewardedVideos
 * API, then either reports a video MoPub already holds for the placement or syncs consent and
 * starts a load. isReady and show ask MoPub by placement id instead of keeping an ad object.
 */
package org.galvalor.stark.mopub.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.galvalor.stark.common.BaseLifecycleListener;
import org.galvalor.stark.common.LifecycleListener;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.reward.RewardAd;
import org.galvalor.stark.core.reward.RewardAdRequest;
import org.galvalor.stark.core.reward.RewardListener;
import org.galvalor.stark.mopub.adapter.init.MoPubInitializer;
import org.galvalor.stark.openapi.LifecycleDispatcher;
import org.galvalor.stark.openapi.Personalization;
import org.galvalor.stark.openapi.RewardTerm;

public class MopubReward extends BaseCustomNetWork {
    /**
     * Replaced on each requestReward, so destroy() reaches only the latest loader.
     */
    private MoPubRewardLoader rewardAd;

    @Override
    public void loadAd(Context context, AdParameter adParameterBase, AdErrorListener loadAdErrorCallback) {
        // The casts assume reward subtypes; any other parameter or listener type throws
        // ClassCastException.
        requestReward(context, (RewardAdRequest) adParameterBase, (RewardListener) loadAdErrorCallback);
    }

    @Override
    public String getSourceTag() {
        return "mp";
    }

    @Override
    public String getSourceParseTag() {
        return "mpr";
    }

    @Override
    public void destroy() {
        if (null != rewardAd) {
            rewardAd.destroy();
        }

    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws when MoPubRewardedVideos is absent, so the catch path returns
            // false.
            if (Class.forName("com.mopub.mobileads.MoPubRewardedVideos") != null) {
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Each callback passes the Activity straight to the matching MoPub lifecycle method.
     */
    LifecycleListener lifecycleListener = new BaseLifecycleListener() {
        @Override
        public void onResume(@NonNull Activity activity) {
            MoPub.onResume(activity);
        }

        @Override
        public void onPause(@NonNull Activity activity) {
            MoPub.onPause(activity);
        }

        @Override

        public void onDestroy(@NonNull Activity activity) {
            MoPub.onDestroy(activity);
        }

    };

    @Override
    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public void requestReward(Context context, RewardAdRequest interstitialAdHolder, RewardListener callback) {
        // Each request gets a new loader, which registers with the initializer in its constructor.
        rewardAd = new MoPubRewardLoader(context, interstitialAdHolder, callback);
        rewardAd.load();
    }

    /**
     * The type parameter is the loader's own type, so wrap returns this and the loader stands as
     * the ad itself.
     */
    static class MoPubRewardLoader extends RewardAd<MoPubRewardLoader> implements Observer {
        private boolean loading;
        private boolean started;

        public MoPubRewardLoader(Context context, RewardAdRequest exParameter, RewardListener callback) {
            super(context, exParameter, callback);
            MoPubInitializer.getInstance().addListener(this);
        }

        @Override
        public void doLoad() {
            started = true;
            // Initialization needs a foreground Activity, and a missing one fails with
            // CONTEXT_ERROR; otherwise the load continues from update() once the initializer
            // notifies.
            if (!MoPub.isSdkInitialized()) {
                final Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
                if (activity == null) {
                    onFailure(AdErrorCode.CONTEXT_ERROR);
                } else {
                    MoPubInitializer.getInstance().initialize(activity, placementId);
                }
            } else if (!loading && MoPubInitializer.initialized) {
                loadRewardedVideo();
            }
        }

        // Aligns MoPub's consent state with the app's personalization setting.
        private void syncConsent() {
            PersonalInfoManager infoManager = MoPub.getPersonalInformationManager();
            boolean mopubConsent = infoManager.canCollectPersonalInformation();
            boolean starkConsent = Personalization.isPersonalized();

            // Consent is granted or revoked only when MoPub's state differs from the
            // personalization setting; equal values leave it untouched.
            if (mopubConsent != starkConsent) {
                if (starkConsent) {
                    infoManager.grantConsent();
                } else {
                    infoManager.revokeConsent();
                }
            }
        }

        public void loadRewardedVideo() {
            MoPubRewardedVideoListener videoListener = new MoPubRewardedVideoListener() {
                @Override
                public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                    loading = false;
                    // The loader itself is reported as the loaded ad, since the video stays with
                    // MoPub and is shown by placement id.
                    onSuccess(MoPubRewardLoader.this);
                }

                @Override
                public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    loading = false;
                    AdErrorCode code;
                    // NETWORK_INVALID_STATE maps to CONNECTION_ERROR and INTERNAL_ERROR to
                    // INTERNAL_ERROR; any code not listed becomes UNSPECIFIED.
                    if (MoPubErrorCode.NETWORK_INVALID_STATE.equals(errorCode)) {
                        code = AdErrorCode.CONNECTION_ERROR;
                    } else if (MoPubErrorCode.NO_FILL.equals(errorCode)) {
                        code = AdErrorCode.NETWORK_NO_FILL;
                    } else if (MoPubErrorCode.INTERNAL_ERROR.equals(errorCode)) {
                        code = AdErrorCode.INTERNAL_ERROR;
                    } else if (MoPubErrorCode.SERVER_ERROR.equals(errorCode)) {
                        code = AdErrorCode.SERVER_ERROR;
                    } else {
                        code = AdErrorCode.UNSPECIFIED;
                    }
                    onFailure(code);
                }

                @Override
                public void onRewardedVideoStarted(@NonNull String adUnitId) {
                    // Playback start counts as the impression.
                    handleImpression();
                }

                @Override
                public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

                }

                @Override
                public void onRewardedVideoClicked(@NonNull String adUnitId) {
                    handleClick();
                }

                @Override
                public void onRewardedVideoClosed(@NonNull String adUnitId) {
                    handleClose();
                }

                @Override
                public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                    // Every completion grants a fresh RewardTerm; the MoPubReward argument is not
                    // read.
                    onReward(new RewardTerm());
                }
            };
            // When MoPub already holds a video for this placement, only the listener is swapped in
            // and success is reported at once: no new request, no consent sync, and loading stays
            // false.
            if (MoPubRewardedVideos.hasRewardedVideo(placementId)) {
                MoPubRewardedVideos.setRewardedVideoListener(videoListener);
                onSuccess(MoPubRewardLoader.this);
            } else {
                syncConsent();
                // The listener is installed before loadRewardedVideo so the load result reaches
                // this loader.
                MoPubRewardedVideos.setRewardedVideoListener(videoListener);
                MoPubRewardedVideos.loadRewardedVideo(getPlacementId());
                loading = true;
            }
        }

        @Override
        public RewardAd<MoPubRewardLoader> wrap(MoPubRewardLoader interstitialAd) {
            return this;
        }

        @Override
        public Boolean shouldRetry(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void release() {

        }

        @Override
        public boolean isReady() {
            // Readiness comes from MoPub's state for the placement, not from any field here.
            return MoPubRewardedVideos.hasRewardedVideo(getPlacementId());
        }

        @Override
        public void show() {
            // show() does nothing when MoPub has no video for the placement.
            if (isReady()) {
                MoPubRewardedVideos.showRewardedVideo(getPlacementId());
            }
        }


        @Override
        public void update(Observable o, Object arg) {
            // Needs a foreground Activity and a prior doLoad; the loading flag is not checked, so
            // each notification after that may start another load or report success again.
            if (LifecycleDispatcher.getInstance(context).getActivity() != null && started) {
                loadRewardedVideo();
            }
        }

    }

}
