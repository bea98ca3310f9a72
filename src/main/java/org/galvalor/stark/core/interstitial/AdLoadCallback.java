/*
 * Receives the outcome of an interstitial load: the ready adapter on success, or an error code.
 */
package org.galvalor.stark.core.interstitial;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;

public interface AdLoadCallback extends AdErrorListener<InterstitialAdAdapter> {
    void onAdLoaded(InterstitialAdAdapter ad);

    @Override
    void onAdError(AdErrorCode errorCode);
}
