/*
 * Delays and rations ad-ready callbacks per position, keeping counters and a period end in the
 * "game_d_file" remote preferences. schedule requires the position to be enabled, then tries the
 * interstitial quota first and the reward quota second. The chosen callback is posted to the main
 * looper after a delay. When the posted runnable runs, it clears its pending flag, increments the
 * stored counter and calls onReady. Pending flags live on the instance, while counters are
 * persisted.
 */
package org.galvalor.stark.game.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.game.adapter2.ReadyCallback;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.utils.TimeUtils;

public class AdFrequencyLimiter {

    private Handler handler = new Handler(Looper.getMainLooper());
    public boolean interstitialPending;
    public boolean rewardPending;

    public void schedule(Context context, String posId, ReadyCallback readyCallback) {
        if (readyCallback != null && RemoteAdConfig.getInstance().isPositionEnabled(posId)) {
            if (hasInterstitialQuota(context, posId)) {
                // Remote show delay converted from seconds; with the default of 0 the runnable is
                // posted with no delay.
                long delay = RemoteAdConfig.getInstance().getShowDelayMillis(posId);
                // While a callback is queued, further calls on this path are dropped rather than
                // queued again.
                if (!interstitialPending) {
                    interstitialPending = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialPending = false;
                            int count = RemotePrefs.getInt(context, "game_d_file", "a_g_r_p_b_i_t"+ posId, 0);
                            count += 1;
                            RemotePrefs.commitInt(context, "game_d_file", "a_g_r_p_b_i_t"+ posId, count);
                            readyCallback.onReady();
                        }
                    }, delay);
                }
            } else if (hasRewardQuota(context, posId)) {
                // The reward path waits getCacheExpiryMillis, which defaults to 180000 ms.
                long delay = RemoteAdConfig.getInstance().getCacheExpiryMillis(posId);
                if (!rewardPending) {
                    rewardPending = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardPending = false;
                            int count = RemotePrefs.getInt(context, "game_d_file", "a_g_r_b_t" + posId, 1);
                            count += 1;
                            RemotePrefs.commitInt(context, "game_d_file", "a_g_r_b_t" + posId, count);
                            readyCallback.onReady();
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * Counts the coming show as the stored value plus one; the check itself does not increment.
     * When the result exceeds the limit, the counter is zeroed and false is returned, so the next
     * check passes again. With the default limit of 3, stored values 0 to 2 pass and 3 resets.
     */
    public boolean hasInterstitialQuota(Context context, String posId) {
        int limit = RemoteAdConfig.getInstance().getMaxShowCount(posId);
        int count = RemotePrefs.getInt(context, "game_d_file", "a_g_r_p_b_i_t"+posId, 0);
        count += 1;
        if (count > limit) {
            RemotePrefs.commitInt(context, "game_d_file", "a_g_r_p_b_i_t"+posId, 0);
            return false;
        }
        return true;
    }

    public boolean hasRewardQuota(Context context, String posId) {
        int limit = RemoteAdConfig.getInstance().getRetryInterval(posId);
        // A limit of zero switches the reward path off.
        if (limit == 0) {
            return false;
        }
        int count = RemotePrefs.getInt(context, "game_d_file", "a_g_r_b_t"+posId, 1);
        long resetMillis = RemotePrefs.getLong(context, "game_d_file", "g_d_m_r_a_r_t_t_r_t_24_t"+posId, 0L);
        if (resetMillis == 0) {
            resetMillis = TimeUtils.getResetTimeMillis();
            RemotePrefs.commitLong(context, "game_d_file", "g_d_m_r_a_r_t_t_r_t_24_t"+posId, resetMillis);
        }
        // Within the period, the stored count (starting at 1) must stay below the limit. With a
        // limit of 3, counts 1 and 2 pass, so two callbacks fit in each period.
        if (System.currentTimeMillis() <= resetMillis) {
            return count < limit;
        } else {
            // Reset time passed: start a new period with a fresh count
            RemotePrefs.commitLong(context, "game_d_file", "g_d_m_r_a_r_t_t_r_t_24_t"+posId, TimeUtils.getResetTimeMillis());
            RemotePrefs.commitInt(context, "game_d_file", "a_g_r_b_t"+posId, 1);
            return true;
        }
    }

    public void resetInterstitialCount(Context context, String posId) {
        RemotePrefs.commitInt(context, "game_d_file", "a_g_r_p_b_i_t"+posId, 0);
    }
}
