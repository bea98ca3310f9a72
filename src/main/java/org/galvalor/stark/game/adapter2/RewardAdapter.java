/*
 * Rewarded-ad adapter base, adding a setter for the listener told of rewards and ad events.
 */
package org.galvalor.stark.game.adapter2;

import org.galvalor.stark.game.ads.listener.GameRewardAdListener;

public abstract class RewardAdapter extends AdAdapter {

    public abstract void setRewardListener(GameRewardAdListener listener);

}
