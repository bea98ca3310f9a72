/*
 * Loads a standard 320x50 AdMob banner and delivers it as a static banner ad through the Stark
 * native-ad loader and holder types. loadAd casts its arguments and runs a LiteBannerLoader, which
 * creates an AdView, registers a listener and sends the request. Only the first onAdLoaded is
 * reported as success, and createAd then wraps the AdView in a LiteAdViewHolder. The loader keeps
 * that holder in a field so the AdView's click callback can notify it. When views are bound, the
 * holder places the AdView in a FrameLayout container and tracks impressions on it; releaseView
 * stops tracking and clears the views.
 */
package org.galvalor.stark.admob.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.nativead.AbstractNativeAdLoader;
import org.galvalor.stark.core.nativead.AdLoadListener2;
import org.galvalor.stark.core.nativead.NativeAdParameter;
import org.galvalor.stark.core.nativead.NativeViewHolder;
import org.galvalor.stark.core.nativead.impression.ImpressionTarget;
import org.galvalor.stark.core.nativead.impression.ImpressionTracker;
import org.galvalor.stark.openapi.Personalization;

/**
 * Stateless network entry for this smaller banner, so destroy has nothing to free.
 */
public class AdmobLiteBanner extends BaseCustomNetWork {

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener listener) {
        // The casts require a NativeAdParameter and an AdLoadListener2 from the caller; other
        // types throw ClassCastException.
        loadBanner(context, (NativeAdParameter) adParameter, (AdLoadListener2) listener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public String getSourceTag() {
        return "ab";
    }

    @Override
    public String getSourceParseTag() {
        return "abln";
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isSupport() {
        // The SDK counts as present only if both classes load by name. Catching Throwable turns
        // NoClassDefFoundError or linkage errors into a false result.
        try {
            Class.forName("com.google.android.gms.ads.AdView");
            Class.forName("com.google.android.gms.ads.AdRequest");
            return true;
        } catch (Throwable e) {

        }
        return false;
    }

    public void loadBanner(Context context, NativeAdParameter adParameter, AdLoadListener2 listener) {
        // Each call builds a fresh loader on the StarkCore context; the context argument is not
        // passed on.
        LiteBannerLoader loader = new LiteBannerLoader(StarkCore.getContext(), adParameter, listener);
        loader.load();
    }

    /**
     * Creates one AdView per requestAd call and reports its outcome to the base loader.
     */
    static class LiteBannerLoader extends AbstractNativeAdLoader<AdView> {
        private AdView adView;
        /**
         * Refreshes can make the AdView call onAdLoaded more than once; this flag limits onSuccess
         * to the first call.
         */
        private boolean firstLoadDone;
        /**
         * Filled in by createAd and used by the click callback; clicks arriving while it is null
         * are not reported.
         */
        private LiteAdViewHolder viewHolder;

        public LiteBannerLoader(Context context, NativeAdParameter adParameter, AdLoadListener2 listener) {
            super(context, adParameter, listener);
        }

        @Override
        public void requestAd() {
            adView = new AdView(StarkCore.getContext());
            // BANNER is the SDK's fixed 320x50 dp size.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getAdPid());

            AdRequest.Builder builder = new AdRequest.Builder();

            // Request non-personalized ads when personalization is not allowed
            if (!Personalization.isPersonalized()){
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Example: on the first load the flag is false, so it is set and success is
                    // reported. On a refresh the flag is true, so only the parent's layout is
                    // requested again.
                    if (firstLoadDone) {
                        if (adView != null) {
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            if (parent != null) {
                                parent.requestLayout();
                            }
                        }
                    } else {
                        firstLoadDone = true;
                        onSuccess(adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Unmatched codes fall through as UNSPECIFIED.
                    AdErrorCode errorCode = AdErrorCode.UNSPECIFIED;
                    switch (i) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            errorCode = AdErrorCode.INTERNAL_ERROR;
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
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    // A tap that leaves the app is reported to the holder as a click.
                    super.onAdLeftApplication();
                    if (viewHolder != null) {
                        viewHolder.notifyClicked();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            adView.loadAd(builder.build());
        }

        @Override
        public BaseStaticNativeAd<AdView> createAd(AdView view) {
            // Stored so the listener can forward clicks to this holder.
            viewHolder = new LiteAdViewHolder(StarkCore.getContext(), this, view);
            return viewHolder;
        }

        @Override
        public void cancelRequest() {

        }

        @Override
        public boolean handlesError(AdErrorCode code) {
            return false;
        }
    }

    /**
     * Presents the loaded AdView as a static ad and receives its own impression callbacks.
     */
    static class LiteAdViewHolder extends BaseStaticNativeAd<AdView> implements ImpressionTarget {
        private AdView adView;
        private ImpressionTracker adHelper;
        private ViewGroup container;

        public LiteAdViewHolder(Context context, AbstractNativeAdLoader<AdView> loader, AdView adData) {
            super(context, loader, adData);
            adView = adData;
        }

        @Override
        protected void onBindViews(NativeViewHolder viewHolder, List<? extends View> clickableViews) {
            try {
                // The AdView is attached only to a FrameLayout container. Otherwise, or if
                // attaching throws, the ad stays unbound and no error is reported.
                if (viewHolder.getAdContainer() != null && viewHolder.getAdContainer() instanceof FrameLayout) {
                    container = viewHolder.getAdContainer();
                    container.removeAllViews();
                    if (container.getChildCount() == 0) {
                        if (adView != null) {
                            // addView throws for a view that already has a parent, so the AdView
                            // is detached first; every other child of that old parent is removed
                            // as well.
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            container.addView(adView);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onViewsBound(@NonNull NativeViewHolder viewHolder, List<? extends View> clickableViews) {
            if (viewHolder.getView() != null) {
                // The tracker is created once per holder, on the first bound view, and reused
                // afterwards.
                if (adHelper == null) {
                    adHelper = new ImpressionTracker(viewHolder.getView());
                }
                if (viewHolder.getAdContainer() != null) {
                    // Visibility is measured on the ad container.
                    adHelper.track(viewHolder.getAdContainer(), this);
                }
            }
        }

        @Override
        public void releaseView(View view) {
            // Impression tracking ends first. Then the given view is cleared if it is a ViewGroup;
            // otherwise the remembered container is cleared.
            super.releaseView(view);
            if (adHelper != null) {
                adHelper.destroy();
            }
            if (view != null && view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            } else if (container != null) {
                container.removeAllViews();
            }
        }

        @Override
        public int getMinVisiblePercent() {
            // Both thresholds read by the tracker are zero.
            return 0;
        }

        @Override
        public int getMinVisibleTime() {
            return 0;
        }

        @Override
        public void setImpressionRecorded() {

        }

        @Override
        public void onImpression(View view) {
            // Invoked by the tracker once the ad counts as seen; reports the impression to the
            // base class.
            notifyImpressed();
        }

        @Override
        public boolean isImpressionRecorded() {
            return false;
        }

        @Override
        protected void prepareAd() {

        }

        @Override
        public void setAdData(AdView adData) {
            BaseStaticNativeAd.NativeContentBuilder.Companion.create(this)
                    .setBanner(true)
                    .setNative(false)
                    .build();
        }
    }
}
