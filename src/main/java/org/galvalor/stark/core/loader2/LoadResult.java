/*
 * Carries one AdFetcher query outcome; ad is set only when the pool has offers.
 */
package org.galvalor.stark.core.loader2;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.ad.model.OfferPool;

public class LoadResult {

    public OfferPool ad;
    public AdErrorCode status;
    public AdErrorCode errorCode;

}
