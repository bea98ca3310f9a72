/*
 * Loads and shows a MoPub interstitial for the stark interstitial pipeline. loadAd casts its
 * arguments, and requestInterstitial creates a new MoPubInterstitialLoader for each request. That
 * loader checks that the MoPub SDK is initialized; if not, it starts initialization with the
 * current Activity and continues in update() when the shared initializer notifies. startLoad syncs
 * consent, builds a MoPubInterstitial bound to the foreground Activity, and turns its callbacks
 * into onSuccess2, onFailure and the impression, click and close handlers. The loader also serves
 * as the ad: wrap returns it, isLoaded checks readiness and load() shows it.
 */
package org.galvalor.stark.mopub.adapter;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Observable;
import java.util.Observer;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.interstitial.AdLoadCallback;
import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.interstitial.InterstitialAdHolder;
import org.galvalor.stark.mopub.adapter.init.MoPubInitializer;
import org.galvalor.stark.openapi.LifecycleDispatcher;
import org.galvalor.stark.openapi.Personalization;

public class MopubInterstitial extends BaseCustomNetWork {
    /**
     * Replaced on every requestInterstitial call, so destroy() reaches only the most recent
     * loader.
     */
    private MoPubInterstitialLoader interstitialAd;


    @Override
    public void loadAd(Context context, AdParameter adParameterBase, AdErrorListener loadAdErrorCallback) {
        // The casts assume interstitial subtypes; any other parameter or callback type throws
        // ClassCastException.
        requestInterstitial(context, (InterstitialAdHolder) adParameterBase, (AdLoadCallback) loadAdErrorCallback);
    }

    @Override
    public String getSourceTag() {
        return "mp";
    }

    @Override
    public String getSourceParseTag() {
        return "mp1";
    }

    @Override
    public void destroy() {
        if (null != interstitialAd) {
            interstitialAd.destroy2();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws when the MoPub interstitial class is missing, so the catch path
            // returns false.
            if (Class.forName("com.mopub.mobileads.MoPubInterstitial") != null) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    public void requestInterstitial(Context context, InterstitialAdHolder interstitialAdHolder, AdLoadCallback callback) {
        // Each request gets a new loader, and each loader registers with the initializer in its
        // constructor.
        interstitialAd = new MoPubInterstitialLoader(context, interstitialAdHolder, callback);
        interstitialAd.load2();
    }

    static class MoPubInterstitialLoader extends InterstitialAdAdapter<MoPubInterstitial> implements Observer {
        private MoPubInterstitial interstitial;
        /**
         * True between interstitial.load() and either listener outcome; onLoadStart will not start
         * a second load while it is set.
         */
        private boolean loading;
        /**
         * Lets update() ignore initializer notifications until onLoadStart has run.
         */
        private boolean started;

        public MoPubInterstitialLoader(Context context, InterstitialAdHolder exParameter, AdLoadCallback callback) {
            super(context, exParameter, callback);
            MoPubInitializer.getInstance().addListener(this);
        }

        @Override
        public void onLoadStart() {
            started = true;
            // Without an initialized SDK, initialization needs a foreground Activity; a missing
            // one fails the request with CONTEXT_ERROR. Otherwise loading resumes from update().
            if (!MoPub.isSdkInitialized()) {
                final Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
                if (activity == null) {
                    onFailure(AdErrorCode.CONTEXT_ERROR);
                } else {
                    // placementId2 is the ad unit id used both for initialization and for the
                    // MoPubInterstitial.
                    MoPubInitializer.getInstance().initialize(activity, placementId2);
                }
            } else if (!loading && MoPubInitializer.initialized) {
                startLoad();
            }
        }

        public void startLoad() {
            // Aligns MoPub's consent state with the app's personalization setting.
            PersonalInfoManager infoManager = MoPub.getPersonalInformationManager();
            // Consent changes only on disagreement. For example, if personalization is on but
            // MoPub may not collect data, grantConsent is called.
            boolean mopubConsent = infoManager.canCollectPersonalInformation();
            boolean starkConsent = Personalization.isPersonalized();

            if (mopubConsent != starkConsent) {
                if (starkConsent) {
                    infoManager.grantConsent();
                } else {
                    infoManager.revokeConsent();
                }
            }
            // MoPubInterstitial needs an Activity, so without a foreground one the request fails
            // with CONTEXT_ERROR and no interstitial is created.
            Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
            if (activity == null) {
                onFailure(AdErrorCode.CONTEXT_ERROR);
            } else {
                interstitial = new MoPubInterstitial(activity, placementId2);
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        loading = false;
                        onSuccess2(interstitial);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        loading = false;
                        AdErrorCode code;
                        // NO_FILL maps to NETWORK_NO_FILL and SERVER_ERROR to SERVER_ERROR; any
                        // code not listed becomes UNSPECIFIED.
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
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        // Showing the interstitial counts as its impression.
                        handleImpression();
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                        handleClick();
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        handleClose();
                    }
                });
                interstitial.load();
                // Set after load() is called; both listener outcomes reset it.
                loading = true;
            }
        }

        @Override
        public InterstitialAdAdapter<MoPubInterstitial> wrap(MoPubInterstitial interstitialAd) {
            // The loader itself goes back to the pipeline as the ad, so no separate wrapper is
            // built.
            return this;
        }

        @Override
        public boolean shouldRetry(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void onLoadFinish() {
            if (interstitial != null) {
                // Destroys the MoPub interstitial only if startLoad created one.
                interstitial.destroy();
            }
        }

        @Override
        public boolean isLoaded() {
            // False before startLoad has created an interstitial, or when the Activity lookup
            // failed; otherwise MoPub's isReady decides.
            return interstitial != null && interstitial.isReady();
        }

        @Override
        public void load() {
            // Shows the ad, and does nothing while the interstitial is not ready.
            if (isLoaded()) {
                interstitial.show();
            }
        }


        @Override
        public void update(Observable o, Object arg) {
            // Needs both a foreground Activity and a prior onLoadStart; the loading flag is not
            // checked here.
            if (LifecycleDispatcher.getInstance(context).getActivity() != null && started) {
                startLoad();
            }
        }


    }

}
