/*
 * Decides whether enough time has passed since the last show, using a window read from remote
 * config at construction. markShown records the time both in memory and in stored preferences, but
 * canShow reads only the in-memory value, which starts at zero.
 */
package org.galvalor.stark.game.ads.interstitial;

import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.context.GameContext;

public class ShowIntervalChecker {
    private long interval;
    private long lastShowTime;

    public ShowIntervalChecker() {
        interval = RemoteAdConfig.getInstance().getRewardWindowMillis();
    }

    public void markShown() {
        lastShowTime = System.currentTimeMillis();
        RemotePrefs.commitLong(GameContext.context, "game_d_file", "a_g_i_i_i_t_r", System.currentTimeMillis());
    }

    /**
     * Returns false when no context is set. For example, with an interval of 30000 and a last show
     * at 1000, showing is allowed from 31001 on.
     */
    public boolean canShow() {
        if (GameContext.context == null) {
            return false;
        }
        long time = System.currentTimeMillis();
        // 时钟回拨或已超过间隔时允许展示
        return time <= lastShowTime || time - lastShowTime > interval;
    }

}
