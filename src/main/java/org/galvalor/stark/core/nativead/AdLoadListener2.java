/*
 * Listener for one native load: onAdLoaded receives the built ad and onAdError the failure code,
 * and the loader calls at most one of them.
 */
package org.galvalor.stark.core.nativead;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;

public interface AdLoadListener2 extends AdErrorListener<BaseStaticNativeAd> {
    void onAdLoaded(BaseStaticNativeAd ad);

    @Override
    void onAdError(AdErrorCode errorCode);
}
