/*
 * Adapts a MoPub banner to the stark native-ad pipeline. loadAd casts its arguments and hands them
 * to one MoPubBannerLoader. That loader makes sure the MoPub SDK is initialized, builds a
 * MoPubView, and turns its listener callbacks into onSuccess, onFailure, click and impression
 * notifications. If the SDK is not initialized yet, requestAd only starts initialization and sets
 * started; the banner itself is loaded later in update(), when the shared initializer notifies its
 * observers. On success the view is wrapped in a BannerAdapter, which puts it into a FrameLayout
 * container when views are bound.
 */
package org.galvalor.stark.mopub.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.nativead.AdLoadListener2;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.nativead.AbstractNativeAdLoader;
import org.galvalor.stark.core.nativead.NativeAdParameter;
import org.galvalor.stark.core.nativead.NativeViewHolder;
import org.galvalor.stark.mopub.adapter.init.MoPubInitializer;
import org.galvalor.stark.openapi.LifecycleDispatcher;
import org.galvalor.stark.openapi.Personalization;

public class MoPubLiteBanner extends BaseCustomNetWork {
    /**
     * Created on the first loadBanner call and reused afterwards, so later calls load again with
     * the context, parameter and listener given the first time. destroy() forwards to it only when
     * it exists.
     */
    private MoPubBannerLoader loader;

    @Override
    public void loadAd(Context context, AdParameter nativeParameter, AdErrorListener loadAdErrorCallback) {
        // The casts assume native-ad subtypes; any other AdParameter or listener type fails here
        // with ClassCastException.
        loadBanner(context, (NativeAdParameter) nativeParameter, (AdLoadListener2) loadAdErrorCallback);
    }

    @Override
    public String getSourceTag() {
        return "mp";
    }

    @Override
    public String getSourceParseTag() {
        // The source tag mp is shared by all three MoPub adapters; the parse tag tells them apart:
        // mpln for banner, mp1 for interstitial, mpr for reward.
        return "mpln";
    }

    @Override
    public void destroy() {
        if (null != loader) {
            loader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws when the MoPub banner class is not on the classpath, so the
            // exception path returns false and a loadable class returns true.
            if (null != Class.forName("com.mopub.mobileads.MoPubView")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public void loadBanner(Context context, NativeAdParameter nativeParameter, AdLoadListener2 loadAdErrorCallback) {
        if (loader == null) {
            loader = new MoPubBannerLoader(context, nativeParameter, loadAdErrorCallback);
        }
        loader.load();
    }

    /**
     * Registers itself with the shared MoPubInitializer as an Observer, so update() can continue a
     * load that had to wait for SDK initialization.
     */
    static class MoPubBannerLoader extends AbstractNativeAdLoader<MoPubView> implements Observer {
        /**
         * Set by createAd after a successful load and null until then, which is why the click,
         * expand and cancel paths check it.
         */
        private BannerAdapter renderer;
        private MoPubView bannerView;
        /**
         * True from bannerView.loadAd() until the listener reports loaded or failed; while it is
         * set, requestAd starts no new load.
         */
        private boolean loading;
        private Context context;
        /**
         * Set by the first requestAd, so initializer notifications that arrive before any request
         * are ignored by update().
         */
        private boolean started;

        public MoPubBannerLoader(Context context, NativeAdParameter exParameter, AdLoadListener2 errorListener) {
            super(context, exParameter, errorListener);
            this.context = context;
            MoPubInitializer.getInstance().addListener(this);
        }

        @Override
        public void requestAd() {
            started = true;
            // Initialization needs a foreground Activity; without one the request fails at once
            // with CONTEXT_ERROR. Otherwise nothing is loaded here, and update() does the load
            // when the initializer notifies.
            if (!MoPub.isSdkInitialized()) {
                final Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
                if (activity == null) {
                    onFailure(AdErrorCode.CONTEXT_ERROR);
                } else {
                    MoPubInitializer.getInstance().initialize(activity, getAdPid());
                }
            } else if (!loading && MoPubInitializer.initialized) {
                loadBannerView();
            }
        }

        public void loadBannerView() {
            // Each call builds a new MoPubView and replaces the one held in the field.
            bannerView = new MoPubView(context);
            bannerView.setAdUnitId(getAdPid());
            // Consent is synced before loadAd so the request carries the app's current
            // personalization choice.
            syncConsent();
            bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    loading = false;
                    if (banner != null) {
                        onSuccess(banner);
                    }
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode error) {
                    loading = false;

                    AdErrorCode code;
                    // Maps MoPub errors to stark codes. For example, NO_FILL becomes
                    // NETWORK_NO_FILL and NETWORK_INVALID_STATE becomes CONNECTION_ERROR. Any code
                    // not listed here falls through to UNSPECIFIED.
                    if (MoPubErrorCode.NETWORK_INVALID_STATE.equals(error)) {
                        code = AdErrorCode.CONNECTION_ERROR;
                    } else if (MoPubErrorCode.NO_FILL.equals(error)) {
                        code = AdErrorCode.NETWORK_NO_FILL;
                    } else if (MoPubErrorCode.INTERNAL_ERROR.equals(error)) {
                        code = AdErrorCode.INTERNAL_ERROR;
                    } else if (MoPubErrorCode.SERVER_ERROR.equals(error)) {
                        code = AdErrorCode.SERVER_ERROR;
                    } else {
                        code = AdErrorCode.UNSPECIFIED;
                    }

                    onFailure(code);
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    if (renderer != null) {
                        renderer.notifyClicked();
                    }
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                    // An expanded banner is reported to the adapter as an impression.
                    if (renderer != null) {
                        renderer.notifyImpressed();
                    }
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                }
            });
            bannerView.loadAd();
            // Set after loadAd returns; both listener outcomes reset it to false.
            loading = true;
        }

        // Aligns MoPub's consent state with the app's personalization setting.
        private void syncConsent() {
            PersonalInfoManager infoManager = MoPub.getPersonalInformationManager();
            // Consent changes only when the two values disagree. For example, if MoPub may collect
            // data but personalization is off, revokeConsent is called; when both agree, neither
            // call is made.
            boolean mopubConsent = infoManager.canCollectPersonalInformation();
            boolean starkConsent = Personalization.isPersonalized();

            if (mopubConsent != starkConsent) {
                if (starkConsent) {
                    infoManager.grantConsent();
                } else {
                    infoManager.revokeConsent();
                }
            }
        }

        @Override
        public BaseStaticNativeAd<MoPubView> createAd(MoPubView ad) {
            // The adapter is kept so that later clicks, expansions and cancelRequest reach it.
            renderer = new BannerAdapter(context, this, ad);
            return renderer;
        }

        @Override
        public boolean handlesError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void cancelRequest() {
            if (renderer != null) {
                // Cancelling destroys the adapter's MoPubView through prepareAd; before any
                // successful load there is nothing to destroy.
                renderer.prepareAd();
            }
        }


        @Override
        public void update(Observable o, Object arg) {
            // Runs only after requestAd; unlike requestAd, it checks neither the loading flag nor
            // the initializer state.
            if (started) {
                loadBannerView();
            }
        }

    }


    /**
     * Presents a loaded MoPubView as a static native ad whose only content is the view itself.
     */
    static class BannerAdapter extends BaseStaticNativeAd<MoPubView> {
        private ViewGroup container;
        private MoPubView bannerView;

        public BannerAdapter(Context parameter, AbstractNativeAdLoader<MoPubView> loader, MoPubView ad) {
            super(parameter, loader, ad);
            bannerView = ad;
        }

        @Override
        protected void onBindViews(NativeViewHolder config, List<? extends View> clickViews) {
            try {
                // The banner is attached only when the container is a FrameLayout; a null or other
                // container leaves it unattached, and any exception while binding is swallowed.
                if (config.getAdContainer() != null && config.getAdContainer() instanceof FrameLayout) {
                    container = config.getAdContainer();
                    // Clearing first stops repeated binds into the same container from stacking
                    // views.
                    container.removeAllViews();
                    if (bannerView != null) {
                        container.addView(bannerView);
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected void prepareAd() {
            if (null != bannerView) {
                bannerView.destroy();
            }
        }


        @Override
        public void setAdData(MoPubView moPubView) {
            // The moPubView argument is not read, since the constructor already stored the view.
            // Base-class click handling is turned off here; clicks arrive through onBannerClicked
            // and notifyClicked instead.
            BaseStaticNativeAd.NativeContentBuilder.Companion.create(this)
                    .setClickEnabled(false)
                    .setImpressionEnabled(true)
                    .build();
        }

    }


}
