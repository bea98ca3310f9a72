/*
 * Adapts the Vungle SDK to the interstitial contract. init reads the app key from manifest
 * meta-data and starts Vungle once, then sets consent from the personalization flag after success.
 * startLoad creates a single VungleInterstitialLoader on first use and reuses it for later loads.
 * The loader's onLoadStart asks Vungle to cache the placement, and loadCallback turns the result
 * into success or a mapped error code. The loader's load() plays the cached ad on the main thread,
 * and playCallback forwards impression, click and close events.
 */
package org.galvalor.stark.vungle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.interstitial.AdLoadCallback;
import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.interstitial.InterstitialAdHolder;
import org.galvalor.stark.openapi.Personalization;

public class VungleInterstitial extends BaseCustomNetWork {
    /**
     * Created on the first startLoad and kept for the life of this instance.
     */
    private VungleInterstitialLoader loader;
    /**
     * Read once from meta-data and kept per instance, so each new instance reads it again.
     */
    private String appId;

    public VungleInterstitial() {
    }

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener adErrorListener) {
        startLoad(context,
                (InterstitialAdHolder) adParameter,
                (org.galvalor.stark.core.interstitial.AdLoadCallback) adErrorListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Skips every Vungle call when the SDK classes are absent, so the app still runs without
        // the library.
        if (isSupport()) {
            if (TextUtils.isEmpty(appId)) {
                try {
                    appId = AppUtils.getMetaDataString(context, "com.vungle.app.key");
                }catch (Exception e){
                }
            }
            // Vungle starts once per process; a later instance registers no consent callback.
            if (!Vungle.isInitialized()) {
                Vungle.init(appId, context, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        // Consent is set only after initialization succeeds, from the
                        // personalization flag at that moment, with a fixed consent message
                        // version.
                        if (!Personalization.isPersonalized()) {
                            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                        } else Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onAutoCacheAdAvailable(String s) {

                    }
                });
            }
        }
    }

    @Override
    public String getSourceTag() {
        return "vun";
    }

    @Override
    public String getSourceParseTag() {
        return "vun1";
    }

    @Override
    public void destroy() {
        if (loader != null) {
            // Releases the single loader this instance keeps.
            loader.destroy2();
        }
    }

    @Override
    public boolean isSupport() {
        boolean isSupport = false;
        try {
            Class<?> cls = Class.forName("com.vungle.warren.Vungle");
            if (cls != null) {
                isSupport = true;
            }
        } catch (Throwable e) {
        }
        return isSupport;
    }

    public void startLoad(Context context, InterstitialAdHolder interstitialAdHolder, AdLoadCallback adLoadCallback) {
        // Only the first call's context, holder and callback are kept; later calls simply load
        // again with them.
        if (loader == null) {
            loader = new VungleInterstitialLoader(context, interstitialAdHolder,
                    adLoadCallback);
        }
        loader.load2();
    }

    static class VungleInterstitialLoader extends InterstitialAdAdapter<VungleInterstitialLoader> {
        /**
         * Bound to the main looper, so load() plays the ad on the UI thread whatever thread calls
         * it.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Default playback settings, shared by every play of this loader.
         */
        private AdConfig adConfig = new AdConfig();

        public VungleInterstitialLoader(Context context, InterstitialAdHolder interstitialAdHolder, AdLoadCallback adLoadCallback) {
            super(context, interstitialAdHolder, adLoadCallback);
        }

        @Override
        public void onLoadStart() {
            // Asks Vungle to cache placementId2; the result arrives on loadCallback.
            Vungle.loadAd(placementId2, loadCallback);
        }

        @Override
        public void onLoadFinish() {

        }

        @Override
        public InterstitialAdAdapter<VungleInterstitialLoader> wrap(VungleInterstitialLoader vungleInterstitialLoader) {
            return this;
        }

        @Override
        public boolean shouldRetry(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public boolean isLoaded() {
            // Loaded means Vungle holds a playable cached ad for the placement.
            return Vungle.canPlayAd(placementId2);
        }

        @Override
        public void load() {
            // Plays rather than fetches. Caching happens in onLoadStart, and this runs the cached
            // ad only when one can be played; otherwise it does nothing and no callback fires.
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Vungle.canPlayAd(placementId2)) {
                            Vungle.playAd(placementId2, adConfig, playCallback);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        /**
         * A final field set with the instance, so the same callback object serves every load of
         * this loader.
         */
        private final LoadAdCallback loadCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                onSuccess2(VungleInterstitialLoader.this);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                AdErrorCode errorCode;
                try {
                    // A throwable that is not a VungleException, or null, throws here and falls
                    // into the catch, which reports UNSPECIFIED.
                    int code = ((VungleException) throwable).getExceptionCode();
                    // Maps Vungle exception codes to the SDK's codes, for example 1 to
                    // NETWORK_NO_FILL and 8 to LOAD_TOO_FREQUENTLY; 2 and any code not listed
                    // become UNSPECIFIED.
                    switch (code) {
                        case 0:
                            errorCode = AdErrorCode.NETWORK_INVALID_PARAMETER;
                            break;
                        case 1:
                            errorCode = AdErrorCode.NETWORK_NO_FILL;
                            break;
                        case 2:
                            errorCode = AdErrorCode.UNSPECIFIED;
                            break;
                        case 8:
                            errorCode = AdErrorCode.LOAD_TOO_FREQUENTLY;
                            break;
                        case 9:
                            errorCode = AdErrorCode.AD_SOURCE_NOT_INIT;
                            break;
                        default:
                            errorCode = AdErrorCode.UNSPECIFIED;
                            break;
                    }
                    VungleInterstitialLoader.this.onFailure(errorCode);
                } catch (Exception e) {
                    VungleInterstitialLoader.this.onFailure(AdErrorCode.UNSPECIFIED);
                }

            }
        };

        private final PlayAdCallback playCallback = new PlayAdCallback() {
            @Override
            public void onAdStart(String s) {
                handleImpression();
            }

            @Override
            public void onAdEnd(String s, boolean completed, boolean isCTAClicked) {
                // A click is reported only when the call-to-action was tapped, and always before
                // close; the completed flag is not used for an interstitial.
                if (isCTAClicked) VungleInterstitialLoader.this.handleClick();
                VungleInterstitialLoader.this.handleClose();
            }

            @Override
            public void onError(String s, Throwable throwable) {
                // A playback error is reported through onFailure with UNSPECIFIED.
                VungleInterstitialLoader.this.onFailure(AdErrorCode.UNSPECIFIED);
            }
        };
    }
}
