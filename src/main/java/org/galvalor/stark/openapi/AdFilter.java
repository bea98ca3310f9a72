/*
 * Declares one yes-or-no check over a tag, placement id and AdType.
 */
package org.galvalor.stark.openapi;

public interface AdFilter {


    public boolean isAllowLoaderAd(String tag, String placementId, AdType adType);
}
