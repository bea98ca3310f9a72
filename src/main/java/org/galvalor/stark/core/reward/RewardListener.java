package org.galvalor.stark.core.reward;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;

public interface RewardListener extends AdErrorListener<RewardAd> {
    void onAdLoaded(RewardAd ad);

    @Override
    void onAdError(AdErrorCode errorCode);
}
