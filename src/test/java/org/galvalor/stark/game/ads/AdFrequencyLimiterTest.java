package org.galvalor.stark.game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.game.utils.TimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The retry quotas of the game's ad loads, with the default cloud limits (3 interstitial retries, 1000 reward retries a day). */
@RunWith(RobolectricTestRunner.class)
public class AdFrequencyLimiterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdFrequencyLimiter limiter = new AdFrequencyLimiter();

    @Before
    public void setUp() {
        RemotePrefs.register(app);
    }

    @Test
    public void interstitialQuotaEndsAfterTheMaxCountAndStartsAgain() {
        RemotePrefs.commitInt(app, "game_d_file", "a_g_r_p_b_i_tin", 2);
        assertTrue(limiter.hasInterstitialQuota(app, "in"));

        RemotePrefs.commitInt(app, "game_d_file", "a_g_r_p_b_i_tin", 3);
        assertFalse(limiter.hasInterstitialQuota(app, "in"));
        assertEquals(0, RemotePrefs.getInt(app, "game_d_file", "a_g_r_p_b_i_tin", -1));
        assertTrue(limiter.hasInterstitialQuota(app, "in"));
    }

    @Test
    public void rewardQuotaIsSpentUntilTheDayEndsThenRenewed() {
        RemotePrefs.commitLong(app, "game_d_file", "g_d_m_r_a_r_t_t_r_t_24_tre", System.currentTimeMillis() + 60000);
        RemotePrefs.commitInt(app, "game_d_file", "a_g_r_b_tre", 1000);
        assertFalse(limiter.hasRewardQuota(app, "re"));

        RemotePrefs.commitLong(app, "game_d_file", "g_d_m_r_a_r_t_t_r_t_24_tre", System.currentTimeMillis() - 1);
        assertTrue(limiter.hasRewardQuota(app, "re"));
        assertEquals(1, RemotePrefs.getInt(app, "game_d_file", "a_g_r_b_tre", -1));
        assertEquals(TimeUtils.getResetTimeMillis(), RemotePrefs.getLong(app, "game_d_file", "g_d_m_r_a_r_t_t_r_t_24_tre", 0L));
    }
}
