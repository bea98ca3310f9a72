/*
 * Holds the creative fields of a native ad: the image URLs, title, text and call-to-action, plus
 * its banner and native flags and offer resource id. It forwards impression and click notices to
 * an optional NativeEventListener. Plain setters fill the fields and final getters read them, and
 * toString dumps them all for logging.
 */
package org.galvalor.stark.core.nativead;

import org.galvalor.stark.core.BaseAd;
import org.galvalor.stark.openapi.NativeEventListener;

public abstract class NativeAdDetails extends BaseAd<NativeAdParameter> {

    /**
     * Stays null until setNativeEventListener is called; until then notifyImpressed and
     * notifyClicked do nothing.
     */
    private NativeEventListener listener;

    private String mainImageUrl;

    private String iconImageUrl;

    private String callToAction;

    private String title;

    private String text;

    private boolean isBanner;

    private boolean isNative;

    private String realNativeType;

    private String offerResourceId;

    private String clickTrackingUrl;

    private String impressionTrackingUrl;

    private boolean extraFlag;

    public final void setNativeEventListener(NativeEventListener eventListener) {
        listener = eventListener;
    }

    public final void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public final String getMainImageUrl() {
        return mainImageUrl;
    }

    public final void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public final String getIconImageUrl() {
        return iconImageUrl;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    /**
     * The banner and native flags are independent booleans, so an ad can have both set or neither.
     */
    public final void setBanner(boolean banner) {
        this.isBanner = banner;
    }

    public final boolean isBanner() {
        return isBanner;
    }

    public final void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public final boolean isNative() {
        return isNative;
    }


    public final boolean hasExtraFlag() {
        return extraFlag;
    }

    public final void setOfferResourceId(String offerResourceId) {
        this.offerResourceId = offerResourceId;
    }

    /**
     * Returns null until a value is set, and the loader treats null and "" alike as no offer.
     */
    public final String getOfferResourceId() {
        return offerResourceId;
    }


    /**
     * Overridable; subclasses that replace it must call the listener themselves if they still want
     * it notified.
     */
    public void notifyImpressed() {
        if (listener != null) {
            listener.onAdImpressed();
        }
    }

    public void notifyClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null" through string concatenation.
        String s = "\n ClickTrackingUrl = " + clickTrackingUrl;
        s += "\n ImpressionTrackingUrl = " + impressionTrackingUrl;
        s += "\n MainImageUrl = " + mainImageUrl;
        s += "\n IconImageUrl = " + iconImageUrl;
        s += "\n CallToAction = " + callToAction;
        s += "\n Title = " + title;
        s += "\n Text = " + text;
        s += "\n OfferResourceId = " + offerResourceId;
        s += "\n isBanner = " + isBanner;
        s += "\n isNative = " + isNative;
        s += "\n RealNativeType = " + realNativeType;
        return s;
    }
}
