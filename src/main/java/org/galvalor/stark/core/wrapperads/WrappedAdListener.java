package org.galvalor.stark.core.wrapperads;

import org.galvalor.stark.core.AdErrorCode;

public interface WrappedAdListener {
    void onAdLoaded(WrappedAd ad);

    void onAdFailed(AdErrorCode errorCode);
}
