/*
 * Loads and renders native ads for the network tagged "ath". loadAd hands the parameter to a fresh
 * loader. Its requestAd fetches an OfferPool on a background thread, then on the UI thread reports
 * either the first unexpired offer or an error code. createAd wraps the chosen offer in
 * AthenaNativeAd. Its setAdData picks a random material and copies the offer's URL lists into the
 * native parameter, and a click builds an Athene offer that may add a deeplink flag to the click
 * URLs. init registers AthenaDataConverter under "AthenaNative".
 */
package org.galvalor.stark.athena.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.tools.athene.AtheneOffer;
import com.tools.athene.AtheneOfferHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.galvalor.stark.athena.AthenaDataConverter;
import org.galvalor.stark.athena.offer.AthenaOfferBuilder;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.loader.AdLoader2;
import org.galvalor.stark.core.ad.model.Material;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.analytics.AnalyzeParser;
import org.galvalor.stark.core.nativead.AdLoadListener2;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.nativead.AbstractNativeAdLoader;
import org.galvalor.stark.core.nativead.NativeAdParameter;
import org.galvalor.stark.core.nativead.NativeViewHolder;
import org.galvalor.stark.core.nativead.click.ClickBinder;
import org.galvalor.stark.core.nativead.click.ClickTarget;
import org.galvalor.stark.openapi.ImageHelper;

public class AthenaNative extends BaseCustomNetWork {

    @Override
    public void loadAd(Context context, AdParameter serverParams, final AdErrorListener listener) {
        // Both casts require the native subtypes; any other parameter or listener type throws
        // ClassCastException here.
        startRequest(context, (NativeAdParameter) serverParams, (AdLoadListener2) listener);
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The converter goes into AnalyzeParser's static map under the key "AthenaNative", so
        // analytics parsing for this network depends on init having run first.
        AnalyzeParser.parserClasses.put("AthenaNative", AthenaDataConverter.class);
    }

    @Override
    public String getSourceTag() {
        return "ath";
    }

    @Override
    public String getSourceParseTag() {
        return "ath";
    }

    /**
     * Each request builds its own loader, and this object keeps no reference to it, which is why
     * destroy has nothing to release.
     */
    public void startRequest(Context context, NativeAdParameter parameter, AdLoadListener2 listener) {
        new AthenaNativeLoader(context, parameter, listener).load();
    }

    static class AthenaNativeLoader extends AbstractNativeAdLoader {

        private Context context;

        private NativeAdParameter request;


        AthenaNativeLoader(
                final Context context, final NativeAdParameter parameter, AdLoadListener2 customEventNativeListener) {
            super(context, parameter, customEventNativeListener);
            this.request = parameter;
            this.context = context;
        }

        @Override
        public void requestAd() {
            Task.call(new Callable<OfferPool>() {
                public OfferPool call() {
                    // The last argument is the negation of isPreload, so a preload request passes
                    // false and a normal request passes true.
                    return AdLoader2.getInstance().loadAd(context, request.adPositionId, request.sessionId, !request.isPreload);
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<OfferPool, Object>() {

                @Override
                public Object then(Task<OfferPool> task) {
                    OfferPool result = task.getResult();
                    // A null pool is reported as UPDATE_OFFER_FAIL without looking at any
                    // fallback.
                    if (result == null) {
                        onFailure(AdErrorCode.UPDATE_OFFER_FAIL);
                    } else {
                        // hasValidOffers(true) can still pass while every offer is outdated, so
                        // the scan below checks each offer's isOutdated itself.
                        boolean ready = result.hasValidOffers(true);
                        if (ready) {
                            List<List<Offer>> offers = result.getOfferGroups();
                            // Use the first offer that has not expired, searching the groups in order
                            for (List<Offer> groupOffers : offers) {
                                // Null or empty groups are skipped, and the search returns on the
                                // first non-null, unexpired offer, so later groups are never read.
                                if (groupOffers != null && groupOffers.size() != 0) {
                                    for (Offer offer : groupOffers) {
                                        if (offer != null && !offer.isOutdated()) {
                                            onSuccess(offer);
                                            return null;
                                        }
                                    }
                                }
                            }
                            // When no fresh offer is found, the pool's fallback error wins over
                            // the generic code. For example, with the first group empty and the
                            // second holding one outdated offer, the fallback's code is reported
                            // if it is set, otherwise UPDATE_OFFER_FAIL_EXPIRED.
                            if (result.fallback != null) {
                                onFailure(result.fallback.toErrorCode());
                                return null;
                            }
                            onFailure(AdErrorCode.UPDATE_OFFER_FAIL_EXPIRED);
                            return null;
                        } else {
                            // An invalid pool uses the same order: the fallback's code if present,
                            // otherwise UPDATE_OFFER_FAIL_INVALID.
                            if (result.fallback != null) {
                                onFailure(result.fallback.toErrorCode());
                            } else {
                                onFailure(AdErrorCode.UPDATE_OFFER_FAIL_INVALID);
                            }
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        @Override
        public void cancelRequest() {

        }

        @Override
        public boolean handlesError(AdErrorCode errorCode) {
            return false;
        }

        @Override
        public BaseStaticNativeAd createAd(Object data) {
            return createNativeAd((Offer) data);
        }

        /**
         * Each ad is built with the loader's own context and this loader, from which the ad reads
         * its slot id.
         */
        public BaseStaticNativeAd<Offer> createNativeAd(Offer data) {
            return new AthenaNativeAd(context, this, data);
        }
    }

    public static class AthenaNativeAd extends BaseStaticNativeAd implements ClickTarget {
        /**
         * The offer this ad was created with; expiry checks and AthenaOfferBuilder read it.
         */
        private Offer offer;
        /**
         * Slot id and offer id are captured at construction and passed to hasCache when the view
         * detaches.
         */
        private String slotId;
        private ClickBinder clickBinder;
        private String offerId;

        @Override
        public void setAdData(Object newObj) {
            applyOffer((Offer) newObj);
        }

        /**
         * Returns the stored offer without recording anything; AthenaOfferBuilder calls it to read
         * the offer's fields.
         */
        public Offer trackClick() {
            return offer;
        }

        public String getOfferId() {
            return offerId;
        }

        AthenaNativeAd(Context context, AbstractNativeAdLoader<Offer> loader, Offer data) {
            super(context, loader, data);
            this.offer = data;
            slotId = loader.getAdParameter().adPositionId;
            offerId = data.getDescription();
        }

        @Override
        protected void onBindViews(NativeViewHolder viewBinder, List usableBinders) {
            List<View> clickViews = viewBinder.getClickableViews();
            // The root view is added to the list returned by getClickableViews, so it gets the
            // same click listener as the other clickable views.
            clickViews.add(viewBinder.getView());
            if (clickViews.size() != 0) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new Athene offer, which also runs
                        // AtheneOfferHelper.handleOffer. It then updates the click URLs with the
                        // deeplink flag before notifyClicked reports the click.
                        AtheneOffer athOffer = AthenaOfferBuilder.buildOffer(getContext(), AthenaNativeAd.this);
                        appendDeeplinkFlag(getContext(), athOffer);
                        notifyClicked();
                    }
                };
                for (View cv: clickViews) {
                    cv.setOnClickListener(clickListener);
                }
            }
            if (viewBinder.getView() != null) {
                // A media view takes priority over the main image view, and nothing is loaded when
                // the main image URL is null or empty.
                String s = getMainImageUrl();
                if (!TextUtils.isEmpty(s)) {
                    if (viewBinder.getMediaView() != null) {
                        viewBinder.getMediaView().bindMedia(viewBinder, s);
                    } else if (viewBinder.getMainImageView() != null) {
                        ImageHelper.loadImageSimple(viewBinder.getMainImageView(), s);
                    }
                }
                if (viewBinder.getIconView() != null) {
                    // The icon is bound whenever an icon view exists, whatever the icon URL is.
                    viewBinder.getIconView().bindIcon(viewBinder, getIconImageUrl());
                }
            }
        }

        private void appendDeeplinkFlag(Context context, AtheneOffer adObject) {
            // Only offers of type 4 get the flag; AthenaOfferBuilder parses that type from the
            // offer's subtitle. For example, click URLs ["u1"] with a deeplink that can be opened
            // become ["u1&isdeeplink=1"]; if it cannot be opened they become ["u1&isdeeplink=0"].
            if (adObject != null && 4 == adObject.getOfferType()) {
                boolean ok = AtheneOfferHelper.canOpenDeeplink(context, adObject);
                String deeplinkStatus =  "&isdeeplink=" + (ok ? 1 : 0);
                NativeAdParameter nativeParameter = (NativeAdParameter) parameter;
                // A null or empty click URL list is left untouched.
                if (nativeParameter.clickUrls != null && nativeParameter.clickUrls.size() != 0) {
                    List<String> appendedUrls = new ArrayList<>();
                    for (String each : nativeParameter.clickUrls) {
                        appendedUrls.add(each + deeplinkStatus);
                    }
                    if (appendedUrls.size() == nativeParameter.clickUrls.size()) {
                        nativeParameter.clickUrls = appendedUrls;
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // The ad is available only while its offer is not outdated and the ad has not been
            // destroyed.
            return !isExpired() && !isDestroyed();
        }

        @Override
        public void onViewsBound(NativeViewHolder viewBinder, List usableBinders) {
            super.onViewsBound(viewBinder, usableBinders);
            if (viewBinder.getView() != null) {
                // One ClickBinder is created on the root view the first time views are bound, and
                // it is reused on later binds.
                if (clickBinder == null) {
                    clickBinder = new ClickBinder(viewBinder.getView());
                }
                // Only the first target found is bound, in this order: media view, main image, CTA
                // view, then the root view.
                if (viewBinder.getMediaView() != null) {
                    clickBinder.bind(viewBinder.getMediaView(), this);
                } else if (viewBinder.getMainImageView() != null) {
                    clickBinder.bind(viewBinder.getMainImageView(), this);
                } else if (viewBinder.getCtaView() != null) {
                    clickBinder.bind(viewBinder.getCtaView(), this);
                } else {
                    clickBinder.bind(viewBinder.getView(), this);
                }
            }
        }

        /**
         * Impression and click recording hooks do nothing here; clicks are reported through
         * notifyClicked in the listener set in onBindViews.
         */
        @Override
        public void trackImpression() {
        }

        @Override
        public void recordImpression() {
        }

        @Override
        public void recordClick() {
        }

        @Override
        public void onViewDetached(View view) {
            super.onViewDetached(view);
            // On detach, hasCache runs on a background thread with this ad's slot and offer id,
            // and its result is discarded.
            Task.call(new Callable<Object>() {
                @Override
                public Object call() {
                    AdLoader2.getInstance().hasCache(getContext(), slotId, offerId);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }

        @Override
        public void reportAdDestroy() {
        }

        @Override
        public boolean isExpired() {
            // Uses the same isOutdated check the loader used when it chose this offer.
            return offer.isOutdated();
        }

        @Override
        protected void prepareAd() {
            // Releases the binder only if onViewsBound created one; the binder object is kept and
            // reused on the next bind.
            if (clickBinder != null) {
                clickBinder.release();
            }
        }

        private void applyOffer(Offer newObj) {
            if (newObj != null) {
                List<Material> materials = newObj.getMaterials();
                if (materials != null && materials.size() != 0) {
                    // The material index is random in [0, size). For example, three materials give
                    // 0, 1 or 2, so repeated calls may show different creatives.
                    int which = new Random().nextInt(materials.size());
                    Material material = materials.get(which);
                    if (material != null) {
                        // Impression tracking is switched off and clicks are enabled, in line with
                        // the empty impression overrides.
                        BaseStaticNativeAd.NativeContentBuilder.Companion.create(this).setAdType(material.getCta()).setOfferClass(material.getLabel())
                                .setClickUrl(material.getIcon()).setImpressionUrl(material.pickRandomUrl())
                                .setUnitId(material.getDesc())
                                .setImpressionEnabled(false)
                                .setClickEnabled(true)
                                .build();
                        // The offer's description becomes the source name, the same value that is
                        // used as the offer id.
                        sourceName = newObj.getDescription();
                        //overwrite
                        List<String> impressionUrls = newObj.getImpressionUrls();
                        if (impressionUrls != null && !impressionUrls.isEmpty()) {
                            ((NativeAdParameter) parameter).impressionUrls = impressionUrls;
                        }
                        List<String> clickUrls = newObj.getClickUrls();
                        if (clickUrls != null && !clickUrls.isEmpty()) {
                            ((NativeAdParameter) parameter).clickUrls = clickUrls;
                        }
                        List<String> trackingUrls = newObj.getFailUrls();
                        if (trackingUrls != null && !trackingUrls.isEmpty()) {
                            ((NativeAdParameter) parameter).trackingUrls = trackingUrls;
                        }
                    }
                }
            }
        }
    }
}
