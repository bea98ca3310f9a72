/*
 * Adapts an AdColony interstitial to the stark ad framework. The outer network class keeps one
 * loader, made on the first request and reused, and forwards load and destroy calls to it. On load
 * start the loader reads the app id from manifest metadata, needs a current activity, configures
 * the SDK and requests an interstitial for the placement. The SDK listener records the ad and a
 * ready flag on fill, reports a no-fill failure, and relays click, open and close events.
 */
package org.galvalor.stark.adcolony.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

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

public class AdColonyInterstitialAd extends BaseCustomNetWork {

    /**
     * destroy() releases the loader's ad but keeps the loader, so a later request reuses it.
     */
    private AdColonyInterstitialLoader interstitialLoader;

    @Override
    public void loadAd(Context context, AdParameter parameter, AdErrorListener listener) {
        // The casts assume an interstitial holder and load callback; other types throw
        // ClassCastException.
        requestAd(context, (InterstitialAdHolder) parameter, (AdLoadCallback) listener);
    }

    @Override
    public String getSourceTag() {
        return "";
    }

    @Override
    public String getSourceParseTag() {
        return "";
    }

    @Override
    public void destroy() {
        if (null != interstitialLoader)
            interstitialLoader.destroy2();
    }

    @Override
    public boolean isSupport() {
        // forName either returns a class or throws, so reaching the return means the SDK class
        // loaded; any Throwable, such as a missing class error, reads as unsupported.
        try {
            if (Class.forName("com.adcolony.sdk.a") != null) {
                return true;
            }
        } catch (Throwable e) {
            /* ignore */
        }
        return false;
    }

    public void requestAd(Context context, InterstitialAdHolder params, AdLoadCallback listener) {
        // Later calls reuse the first loader, keeping the context, params and callback given then.
        if (null == interstitialLoader) {
            interstitialLoader = new AdColonyInterstitialLoader(context, params, listener);
        }
        interstitialLoader.load2();
    }


    static class AdColonyInterstitialLoader extends InterstitialAdAdapter<AdColonyInterstitial> {

        private String appId;
        private AdColonyInterstitial ad;
        /**
         * Bound to the main looper, so load() runs its SDK call on the UI thread whatever thread
         * calls it.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Set only by a filled request and cleared at each load start, so isLoaded() is false
         * between a new request and its fill.
         */
        private boolean ready;
        private Context context4;

        public AdColonyInterstitialLoader(Context context, InterstitialAdHolder params, AdLoadCallback listener) {
            super(context, params, listener);
            this.context4 = context;
        }

        @Override
        public boolean isLoaded() {
            return ready;
        }

        @Override
        public void load() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only once a filled ad is held; before that the posted task does
                        // nothing.
                        if (ad != null && ready) {
                            ad.a();
                        }
                    }
                });
            } catch (Exception ingore) {
            }
        }

        @Override
        public void destroy2() {
            if (null != ad) {
                ad.e();
            }
        }

        @Override
        public void onLoadStart() {
            ready = false;
            // The lookup repeats until it yields a non-empty id, which is then reused; a failed
            // lookup leaves the id empty and is ignored.
            if (TextUtils.isEmpty(appId)) {
                try {
                    appId = AppUtils.getMetaDataString(context4, "reward.sdk.adcolony.appid");
                } catch (Exception e) {
                }
            }
            Activity activity = LifecycleDispatcher.getInstance(context4).getActivity();
            // Without a current activity no SDK call is made and the load fails with a context
            // error.
            if (null == activity) {
                onFailure(AdErrorCode.CONTEXT_ERROR);
            } else {
                String userId = "";
                boolean perdonalization = false;
                if (Personalization.isPersonalized()) {
                    perdonalization = true;
                }

                AdColony.configure(activity,
                        new AdColonyAppOptions().a(userId).a(perdonalization),
                        appId, getPlacementId());

                AdColony.requestInterstitial(getPlacementId(), listener2);

            }
        }

        @Override
        public InterstitialAdAdapter<AdColonyInterstitial> wrap(AdColonyInterstitial adObject) {
            return this;
        }

        @Override
        public boolean shouldRetry(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public boolean isExpired() {
            // While an ad is held its own answer decides; with none the base class decides.
            if (null != ad)
                return ad.d();
            return super.isExpired();
        }

        AdColonyInterstitialListener listener2 = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // A null fill is dropped without reporting success or failure, so this callback
                // gives the load no result.
                if (adColonyInterstitial != null) {
                    ad = adColonyInterstitial;
                    ready = true;
                    onSuccess2(adColonyInterstitial);
                }
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                handleClick();
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                handleImpression();
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                handleClose();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zoneId) {
                super.onRequestNotFilled(zoneId);
                onFailure(AdErrorCode.NETWORK_NO_FILL);
            }
        };
    }

}
