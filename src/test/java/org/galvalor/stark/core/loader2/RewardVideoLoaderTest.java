package org.galvalor.stark.core.loader2;

import static org.galvalor.stark.core.StarkTestSupport.startSdk;
import static org.galvalor.stark.core.StarkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.openapi.RewardAdOptions;
import org.galvalor.stark.openapi.RewardTerm;
import org.galvalor.stark.openapi.RewardVideoAd;
import org.galvalor.stark.openapi.RewardVideoAdListener;
import org.galvalor.stark.openapi.RewardVideoEventListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reward video loads through openapi, the waterfall served by the stub server and the Vungle adapter with its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    @Test
    public void loadsShowsAndRewards() {
        Activity activity = startSdk();
        final Object[] result = new Object[1];
        RewardVideoAd ad = new RewardVideoAd.Builder(activity, "M-Game-Reward", "stark_reward")
                .setOptions(new RewardAdOptions.Builder().build()).build();
        ad.setAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdLoaded(RewardVideoAd item) {
                result[0] = item;
            }

            @Override
            public void onAdFail(AdErrorCode errorCode) {
                result[0] = errorCode;
            }
        });
        ad.load();
        assertTrue(waitFor(() -> result[0] != null, 20000));
        assertEquals(ad, result[0]);
        assertEquals("vun", ad.getSourceTag());
        assertEquals("REWARDED_TEST-0000002", ad.getPlacementId());
        assertTrue(ad.isAdLoaded());

        final List<String> seen = new ArrayList<>();
        ad.setRewardAdEventListener(new RewardVideoEventListener() {
            @Override
            public void onRewarded(RewardTerm rewardTerm) {
                seen.add("rewarded");
            }

            @Override
            public void onAdClosed() {
                seen.add("closed");
            }

            @Override
            public void onAdImpressed() {
                seen.add("impressed");
            }

            @Override
            public void onAdClicked() {
                seen.add("clicked");
            }
        });
        ad.show();
        assertTrue(waitFor(() -> seen.contains("closed"), 5000));
        assertEquals("[impressed, rewarded, closed]", seen.toString());
    }
}
