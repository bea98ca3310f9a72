/*
 * Plain holder for the fields a parser pulls from an ad object, with a toString that prints every
 * field and shows "null" for any empty or absent value.
 */
package org.galvalor.stark.core.analytics;

import android.text.TextUtils;

public class AnalyzeData {
    public String headline;
    public String advertiser;
    public String pkg;
    public String bidPrice;
    public String chargePrice;
    public String type;

    @Override
    public String toString() {
        return String.format("AnalyzeData = [headline = %s, advertiser = %s, pkg = %s, bid_price = %s, charge_price = %s, type = %s]",
                valueOrNull(headline), valueOrNull(advertiser), valueOrNull(pkg),
                valueOrNull(bidPrice), valueOrNull(chargePrice), valueOrNull(type));
    }

    /**
     * Gives the literal text "null" for both a null and an empty string, so the two cases print
     * the same.
     */
    private String valueOrNull(String s) {
        return TextUtils.isEmpty(s) ? "null" : s;
    }
}
