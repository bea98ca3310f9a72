/*
 * Builds an AtheneOffer from a native ad's stored Offer and returns it. It reads the offer's
 * fields, turns the URL lists into arrays, and parses the numeric type and status strings, using 0
 * when parsing fails. It then passes the result to AtheneOfferHelper.handleOffer before returning
 * it.
 */
package org.galvalor.stark.athena.offer;

import android.content.Context;

import com.tools.athene.AtheneOffer;
import com.tools.athene.AtheneOfferHelper;

import java.util.List;

import org.galvalor.stark.athena.adapter.AthenaNative;
import org.galvalor.stark.core.ad.model.Offer;

public class AthenaOfferBuilder {

    public static AtheneOffer buildOffer(Context context, AthenaNative.AthenaNativeAd adObject) {
        Offer offer = adObject.trackClick();
        String ctaText = offer.getCtaText();
        String subtitle = offer.getSubtitle();
        String description = offer.getDescription();
        String iconUrl = offer.getImageUrl();
        String title = offer.getTitle();
        String status = offer.getStatus();
        String deeplink = offer.getDeeplink();
        String simpleName = offer.getSimpleName();
        // imps holds the offer's click URLs and ends up in setImpressionUrls; cls holds its
        // impression URLs and ends up in setClickUrls.
        List<String> imps = offer.getClickUrls();
        List<String> cls = offer.getImpressionUrls();
        // A null list gives a zero-length array, so neither URL setter receives null.
        int impSize = imps != null ? imps.size() : 0;
        String[] impArrs = new String[impSize];
        String[] clsArrs = new String[cls != null ? cls.size() : 0];
        if (imps != null && imps.size() > 0) {
            impArrs = imps.toArray(impArrs);
        }
        if (cls != null && cls.size() > 0) {
            clsArrs = cls.toArray(clsArrs);
        }
        AtheneOffer athOffer = new AtheneOffer();
        Integer offerType = 0;
        try {
            // A subtitle that is not an integer, such as "abc", leaves offerType at 0; a null
            // subtitle also throws NumberFormatException and gives 0.
            offerType = Integer.valueOf(subtitle);
        } catch (NumberFormatException e1) {

        }
        athOffer.setClassTag(adObject.classTag);
        athOffer.setOfferId(adObject.getOfferId());
        athOffer.setCtaText(ctaText);
        athOffer.setDescription(description);
        athOffer.setImageUrl(iconUrl);
        athOffer.setTitle(title);
        athOffer.setOfferType(offerType);
        // Expiry is fixed at 45 * 1000 = 45000 ms for every offer.
        athOffer.setExpireTime(45 * 1000L);
        athOffer.setClickUrls(clsArrs);
        try {
            // A null or non-numeric status becomes 0.
            athOffer.setStatus(Integer.parseInt(status));
        } catch (NumberFormatException e) {
            athOffer.setStatus(0);
        }
        athOffer.setImpressionUrls(impArrs);
        athOffer.setSimpleName(simpleName);
        AtheneOfferHelper.handleOffer(context, athOffer);
        return athOffer;
    }
}
