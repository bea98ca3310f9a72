/*
 * Turns an ad offer into an analytics record for the Athena native network, filling both the
 * package and advertiser fields with the offer's CTA text.
 */
package org.galvalor.stark.athena;

import android.os.Bundle;
import android.text.TextUtils;

import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.analytics.AnalyzeData;
import org.galvalor.stark.core.analytics.AnalyzeParser;

public class AthenaDataConverter extends AnalyzeParser {
    @Override
    public AnalyzeData parse(Bundle parseData, Object data) {
        return parseOffer((Offer) data);
    }

    private AnalyzeData parseOffer(Offer offer) {
        AnalyzeData result = new AnalyzeData();
        result.pkg = offer.getCtaText();
        result.advertiser = result.pkg;
        // The type stays "NULL" when the CTA text is null or empty and becomes "1" otherwise.
        result.type = "NULL";
        if (!TextUtils.isEmpty(result.pkg)) {
            result.type = "1";
        }
        return result;
    }
}
