package org.galvalor.stark.core.reward;

import org.galvalor.stark.openapi.RewardTerm;

public interface RewardCallback {
    void onReward(RewardTerm rewardTerm);
}
