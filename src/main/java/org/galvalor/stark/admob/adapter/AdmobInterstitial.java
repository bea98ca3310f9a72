/*
 * Loads and shows full-screen AdMob interstitials for the Stark interstitial framework. init reads
 * the AdMob application ID from manifest meta-data and initializes the SDK when an ID is present.
 * loadInterstitial stores a new InterstitialLoader and calls load2. The loader's onLoadStart posts
 * to the main thread, where it builds the InterstitialAd, wires its listener and sends the
 * request. The listener turns SDK callbacks into the adapter's success, failure, impression, click
 * and close reports, and the loader's load method later shows the ad on the main thread once it is
 * loaded.
 */
package org.galvalor.stark.admob.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.interstitial.AdLoadCallback;
import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.interstitial.InterstitialAdHolder;
import org.galvalor.stark.openapi.Personalization;

public class AdmobInterstitial extends BaseCustomNetWork {
    /**
     * Holds only the most recent loader; each loadInterstitial call replaces it, and destroy
     * reaches no earlier loader.
     */
    private InterstitialLoader loader;

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener listener) {
        // The casts require an InterstitialAdHolder and an AdLoadCallback; other types throw
        // ClassCastException.
        loadInterstitial(context, (InterstitialAdHolder) adParameter, (AdLoadCallback) listener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        try {
            String appId = AppUtils.getMetaDataString(context,"com.google.android.gms.ads.APPLICATION_ID");
            // A missing or empty application ID skips SDK initialization, and any exception is
            // swallowed so init still completes.
            if (!TextUtils.isEmpty(appId)) {
                MobileAds.initialize(context, appId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getSourceTag() {
        return "ab";
    }

    @Override
    public String getSourceParseTag() {
        return "ab1";
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy2();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Loading the class by name returns false instead of crashing when the SDK is absent;
            // catching Throwable covers NoClassDefFoundError too.
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public void loadInterstitial(Context context, InterstitialAdHolder adParameter, AdLoadCallback listener) {
        loader = new InterstitialLoader(context, adParameter, listener);
        loader.load2();
    }

    static class InterstitialLoader extends InterstitialAdAdapter<InterstitialAd> {
        /**
         * All work on the InterstitialAd is posted here so it runs on the UI thread, whatever the
         * calling thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        private InterstitialAd interstitialAd;

        public InterstitialLoader(Context context, InterstitialAdHolder adParameter, AdLoadCallback listener) {
            super(context, adParameter, listener);
        }

        @Override
        public void onLoadStart() {
            try {
                // The post returns at once, so interstitialAd stays null, and isLoaded stays
                // false, until the runnable has run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd = new InterstitialAd(context);
                        // placementId2 comes from the base adapter and is used as the ad unit ID.
                        interstitialAd.setAdUnitId(placementId2);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                handleClose();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                // Codes not listed below stay UNSPECIFIED.
                                AdErrorCode errorCode = AdErrorCode.UNSPECIFIED;
                                switch (i) {
                                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                        errorCode = AdErrorCode.CONNECTION_ERROR;
                                        break;
                                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                        errorCode = AdErrorCode.NETWORK_INVALID_REQUEST;
                                        break;
                                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                        errorCode = AdErrorCode.CONNECTION_ERROR;
                                        break;
                                    case AdRequest.ERROR_CODE_NO_FILL:
                                        errorCode = AdErrorCode.NETWORK_NO_FILL;
                                        break;
                                }
                                onFailure(errorCode);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Leaving the app is counted as a click.
                                handleClick();
                            }

                            @Override
                            public void onAdOpened() {
                                // Opening the full-screen ad is counted as the impression.
                                handleImpression();
                            }

                            @Override
                            public void onAdLoaded() {
                                // The loaded ad is handed to the base class; wrap returns this
                                // same loader.
                                onSuccess2(interstitialAd);
                            }
                        });

                        AdRequest.Builder builder = new AdRequest.Builder();

                        // Request non-personalized ads when personalization is not allowed
                        if (!Personalization.isPersonalized()){
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                        }

                        interstitialAd.loadAd(builder.build());
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadFinish() {

        }

        @Override
        public boolean isLoaded() {
            // True only after the posted runnable has created the ad and the SDK reports it
            // loaded.
            return interstitialAd != null && interstitialAd.isLoaded();
        }

        @Override
        public void load() {
            try {
                // Shows the ad on the UI thread; if the ad is not loaded yet, the call does
                // nothing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public boolean shouldRetry(AdErrorCode code) {
            // No retry is requested for any error code.
            return false;
        }

        @Override
        public InterstitialAdAdapter<InterstitialAd> wrap(InterstitialAd interstitialAd) {
            return this;
        }

        @Override
        public void destroy2() {

        }
    }
}
