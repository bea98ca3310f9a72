/*
 * Connects Google's unified native ads to the stark ad framework. A load call builds an
 * AdmobNativeLoader, whose requestAd asks an AdLoader for one ad and reports it through onSuccess
 * or onFailure. createAd wraps the ad in a NativeAdWrapper and stores it on the loader, so the SDK
 * listener can forward impression, click and window events to it. When the host binds its views,
 * the wrapper moves the layout's first child into a UnifiedNativeAdView, attaches a MediaView and
 * the icon, registers the asset views and hands the ad to that view. In non-personalized mode the
 * request carries the npa extra.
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
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.admob.parser.AdmobAnalyzeParser;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.analytics.AnalyzeParser;
import org.galvalor.stark.core.nativead.AdLoadListener2;
import org.galvalor.stark.core.nativead.AbstractNativeAdLoader;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.nativead.AdElementType;
import org.galvalor.stark.core.nativead.NativeAdParameter;
import org.galvalor.stark.core.nativead.NativeViewHolder;
import org.galvalor.stark.openapi.AdInfo.ShowScene;
import org.galvalor.stark.openapi.NativeMediaView;
import org.galvalor.stark.openapi.Personalization;

/**
 * Network entry point for native ads; it holds no state of its own, so each load is independent of
 * the others.
 */
public class AdmobNative extends BaseCustomNetWork {

    @Override
    public boolean isSupport() {
        // Probes for the SDK's native ad class. Any Throwable, such as the class being absent from
        // the build, makes the network report itself unsupported.
        try {
            Class clazz = Class.forName("com.google.android.gms.ads.formats.NativeAd");
            if (clazz != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdParameter adParameter, AdErrorListener errorListener) {
        // The casts require the framework to pass a NativeAdParameter and an AdLoadListener2; any
        // other type throws ClassCastException here, before a request is made.
        NativeAdParameter adRequestParams = (NativeAdParameter) adParameter;
        startLoad(context, adRequestParams, (AdLoadListener2) errorListener);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Maps the key AdmobNative to AdmobAnalyzeParser in the analytics parser registry, after
        // the base init has run.
        AnalyzeParser.parserClasses.put("AdmobNative", AdmobAnalyzeParser.class);
    }

    @Override
    public String getSourceTag() {
        // Both tags return the same short source code for native ads; the reward network shares
        // this source tag but has its own parse tag.
        return "ab";
    }

    @Override
    public String getSourceParseTag() {
        return "ab";
    }

    /**
     * There is nothing to release here, because startLoad keeps no reference to the loaders it
     * creates.
     */
    @Override
    public void destroy() {

    }

    /**
     * Builds a fresh loader for each call and starts it; the loader owns the request and all of
     * its callbacks.
     */
    public void startLoad(Context context, NativeAdParameter requestParams, AdLoadListener2 loader) {
        AdmobNativeLoader adLoader = new AdmobNativeLoader(context, requestParams, loader);
        adLoader.load();
    }

    /**
     * Adapts one UnifiedNativeAd to the framework's static native ad. setAdData copies the ad's
     * text and image URLs, and onBindViews attaches the ad to the host's views.
     */
    static class NativeAdWrapper extends BaseStaticNativeAd<UnifiedNativeAd> {

        /**
         * Element types that the host marked clickable. This stays null until
         * collectClickableAssets runs with a non-empty view map.
         */
        private HashSet<AdElementType> clickableAssets;
        private UnifiedNativeAd nativeAd;
        /**
         * Set when a bind receives no clickable views. It is never cleared, so after that every
         * later bind registers all four assets.
         */
        private boolean bindAllAssets = false;

        public NativeAdWrapper(Context context, AbstractNativeAdLoader<UnifiedNativeAd> loader, UnifiedNativeAd original) {
            super(context, loader, original);
            nativeAd = original;
        }

        @Override
        protected void onBindViews(@NonNull NativeViewHolder holder, @NonNull List<? extends View> clickableViews) {
            try {
                // A null or empty clickable list means the whole ad is clickable, so every asset
                // is registered with the SDK view.
                if (clickableViews == null || clickableViews.isEmpty()) {
                    bindAllAssets = true;
                } else {
                    collectClickableAssets(holder.getHolders(), (List) clickableViews);
                }
                View mView = holder.getView();
                // Only a ViewGroup root can be rearranged. A null root or any other kind of root
                // leaves the ad unbound and raises no error.
                if (null != mView && mView instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) mView;
                    // The first child is taken as the ad's layout body. It is moved inside the SDK
                    // wrapper view, and the wrapper is then appended to the parent in its place.
                    View body = parent.getChildAt(0);

                    UnifiedNativeAdView unifiedView = new UnifiedNativeAdView(getContext());
                    unifiedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    // The body must be detached before it is added to the wrapper, because addView
                    // rejects a child that already has a parent.
                    parent.removeView(body);
                    body.setTag("9002");
                    unifiedView.setTag("8002");
                    unifiedView.addView(body);
                    parent.addView(unifiedView);
                    // A media view is created only when the holder has a media slot. The holder's
                    // NativeMediaView hosts it, and the wrapper is told which view plays the ad's
                    // media.
                    if (holder.getMediaView() != null) {
                        MediaView mediaView = new MediaView(getContext());
                        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        holder.getMediaView().bindMediaView(mediaView, holder, null);
                        unifiedView.setMediaView(mediaView);
                    }
                    if (holder.getIconView() != null) {
                        holder.getIconView().bindIcon(holder, getIconImageUrl());
                    }
                    // The asset views are registered first and setNativeAd is called last, which
                    // is the order the SDK's unified view expects.
                    bindAssets(holder, unifiedView);
                    unifiedView.setNativeAd(nativeAd);
                }
            } catch (Exception e) {
            }
        }


        /**
         * Registers the headline, body, call-to-action and icon views with the SDK view, so the
         * SDK sees only those views as ad assets. Example: the set {TITLE, CALL_TO_ACTION}
         * registers the title and CTA views and leaves body and icon unregistered.
         */
        private void bindAssets(@NonNull NativeViewHolder holder, UnifiedNativeAdView adView) {
            if (bindAllAssets || clickableAssets == null || clickableAssets.isEmpty()) {
                // No clickable views configured: bind all assets.
                adView.setHeadlineView(holder.getTitleView());
                adView.setBodyView(holder.getTextView());
                adView.setCallToActionView(holder.getCtaView());
                adView.setIconView(holder.getIconView());
            } else {
                if (clickableAssets.contains(AdElementType.TITLE)) {
                    adView.setHeadlineView(holder.getTitleView());
                }

                if (clickableAssets.contains(AdElementType.TEXT)) {
                    adView.setBodyView(holder.getTextView());
                }

                if (clickableAssets.contains(AdElementType.CALL_TO_ACTION)) {
                    adView.setCallToActionView(holder.getCtaView());
                }

                if (clickableAssets.contains(AdElementType.ICON_IMAGE)) {
                    adView.setIconView(holder.getIconView());
                }
            }
        }

        // clickable assets
        private boolean collectClickableAssets(HashMap<Integer, NativeViewHolder.Companion.ElementHolder> viewBinder, List<View> customClickableAssets) {
            // With an empty element map nothing can be looked up. clickableAssets then keeps its
            // previous value, and if it is still null, bindAssets falls back to binding all
            // assets.
            if (viewBinder.isEmpty()) {
                return false;
            }
            // A fresh set on each call drops any types collected by an earlier bind.
            clickableAssets = new HashSet<>();
            Iterator iterator = customClickableAssets.iterator();
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                // NativeMediaView entries and plain leaf views are resolved by view id to their
                // element type; any other ViewGroup is skipped. Example: a TextView whose id maps
                // to TITLE plus a LinearLayout gives the set {TITLE}.
                if (view instanceof NativeMediaView) {
                    NativeViewHolder.Companion.ElementHolder bindSubViewInfo = viewBinder.get(view.getId());
                    if (bindSubViewInfo != null) {
                        clickableAssets.add(bindSubViewInfo.getElementType());
                    }
                } else if (!(view instanceof ViewGroup)) {
                    NativeViewHolder.Companion.ElementHolder bindSubViewInfo = viewBinder.get(view.getId());
                    if (bindSubViewInfo != null) {
                        clickableAssets.add(bindSubViewInfo.getElementType());
                    }
                }
            }
            // Returns true when at least one clickable view matched an element in the map.
            return !clickableAssets.isEmpty();
        }


        @Override
        protected void prepareAd() {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }

        @Override
        public void setAdData(UnifiedNativeAd bean) {
            // The call to action is read inside a try, so a failure there leaves it as the empty
            // string while the other fields are still read.
            String text = "";
            try {
                text = String.valueOf(bean.getCallToAction());
            } catch (Exception e) {
            }
            String description = String.valueOf(bean.getBody());
            String title = bean.getHeadline().toString();
            List<NativeAd.Image> images = bean.getImages();
            NativeAd.Image icon = bean.getIcon();
            String imageUrl = null;
            // Only the first image becomes the main image, and only when that image and its URI
            // are both present; otherwise the main image URL stays null. The icon URL follows the
            // same rule.
            if (images != null && images.size() > 0 && images.get(0) != null && images.get(0).getUri() != null) {
                imageUrl = images.get(0).getUri().toString();
            }
            String iconUrl = null;
            if (icon != null && icon.getUri() != null) {
                iconUrl = icon.getUri().toString();
            }
            // Pushes the collected fields into the framework's content builder and marks the ad as
            // native rather than banner.
            BaseStaticNativeAd.NativeContentBuilder.Companion.create(this).
                    setTitle(title).setCallToAction(text).setText(description).
                    setIconImageUrl(iconUrl).setMainImageUrl(imageUrl).
                    setBanner(false).setNative(true).build();
        }
    }

    /**
     * Runs one native request and keeps the wrapped ad in nativeAdWrapper, so the SDK listener can
     * forward impressions, clicks and window events to it.
     */
    static class AdmobNativeLoader extends AbstractNativeAdLoader<UnifiedNativeAd> {

        private NativeAdParameter requestParams;
        private NativeAdType adType = NativeAdType.ALL;
        /**
         * Set when the ad opens in a list or card window scene. It switches onAdLeftApplication
         * from counting a click to counting a window click.
         */
        private boolean windowOpened;
        private Context context;
        private NativeAdWrapper nativeAdWrapper;

        public AdmobNativeLoader(Context context, NativeAdParameter requestParams, AdLoadListener2 loader) {
            super(context, requestParams, loader);
            this.requestParams = requestParams;
            this.context = context;
        }

        @Override
        public boolean handlesError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public void requestAd() {

            // The AdLoader is keyed by the placement id that the base class supplies through
            // getAdPid.
            AdLoader.Builder builder = new AdLoader.Builder(context, getAdPid());
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // A null ad is reported as no fill instead of being passed on.
                    if (unifiedNativeAd != null) {
                        onSuccess(unifiedNativeAd);
                    } else {
                        onFailure(AdErrorCode.NETWORK_NO_FILL);
                    }
                }
            });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // Events that arrive before createAd has stored a wrapper are dropped.
                    if (nativeAdWrapper != null) {
                        nativeAdWrapper.recordImpression();
                    }
                }

                @Override
                public void onAdOpened() {
                    // 针对列表广告和卡片广告做窗口统计
                    if (requestParams.containerType != null) {
                        ShowScene showScene = requestParams.containerType;
                        if (showScene == ShowScene.WINDOW_FOR_LIST || showScene == ShowScene.WINDOW_FOR_CARD) {
                            if (nativeAdWrapper != null) {
                                windowOpened = true;
                                nativeAdWrapper.recordWindowOpen();
                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    AdErrorCode errorCode;
                    // SDK error ints are mapped to framework codes; any code outside the four
                    // known ones becomes UNSPECIFIED.
                    switch (code) {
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
                public void onAdClicked() {
                    super.onAdClicked();
                    if (nativeAdWrapper != null) {
                        nativeAdWrapper.recordClick();
                    }
                }

                @Override
                public void onAdLeftApplication() {

                    // Leaving the app counts as an ordinary click unless the ad was opened in a
                    // window scene, in which case it counts as a window click. Example: with
                    // containerType WINDOW_FOR_CARD, opening and then leaving records
                    // recordWindowOpen and then recordWindowClick.
                    if (!windowOpened) {
                        if (nativeAdWrapper != null) {
                            nativeAdWrapper.recordClick();
                        }
                    } else {
                        if (nativeAdWrapper != null) {
                            nativeAdWrapper.recordWindowClick();
                        }
                    }
                }
            });

            // Video starts muted or unmuted according to the request parameter. Image URLs are not
            // requested, so the SDK supplies the images itself.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(requestParams.startMuted).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setReturnUrlsForImageAssets(false).build();

            // The request is a PublisherAdRequest, built after the AdLoader. The npa extra is
            // added to it only when Personalization reports the user as not personalized.
            PublisherAdRequest.Builder builder1 = new PublisherAdRequest.Builder();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.build();
            if (!Personalization.isPersonalized()) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder1.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            adLoader.loadAd(builder1.build());
        }

        @Override
        public BaseStaticNativeAd<UnifiedNativeAd> createAd(UnifiedNativeAd ad) {
            // Each created ad replaces the stored wrapper, so listener events go to the most
            // recent ad.
            nativeAdWrapper = new NativeAdWrapper(context, this, ad);
            return nativeAdWrapper;
        }

        @Override
        public void cancelRequest() {
        }

        @Override
        public String extractAdPid(String adPlacement) {
            return super.extractAdPid(adPlacement);
        }
    }

}
