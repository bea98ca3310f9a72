package org.galvalor.stark.core.loader2;

import static org.galvalor.stark.core.StarkTestSupport.events;
import static org.galvalor.stark.core.StarkTestSupport.startSdk;
import static org.galvalor.stark.core.StarkTestSupport.stored;
import static org.galvalor.stark.core.StarkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.openapi.AdOptions;
import org.galvalor.stark.openapi.InterstitialAdListener;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.galvalor.stark.openapi.InterstitialWrapperEventListener;
import org.galvalor.stark.openapi.RewardTerm;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitial loads through openapi, the waterfall served by the stub server and the Unity adapter with its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialLoaderTest {
    private Activity activity;
    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        activity = startSdk();
    }

    private InterstitialWrapperAd load(String position) {
        return load(new InterstitialWrapperAd.Builder(activity, "M-Game-Interstitial", position)
                .setOptions(new AdOptions.Builder().setAdSourceId("un1:video").build()).build());
    }

    private InterstitialWrapperAd load(InterstitialWrapperAd ad) {
        result[0] = null;
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialWrapperAd item) {
                result[0] = item;
            }

            @Override
            public void onAdFail(AdErrorCode errorCode) {
                result[0] = errorCode;
            }
        });
        ad.load();
        assertTrue("no result", waitFor(() -> result[0] != null, 20000));
        return ad;
    }

    @Test
    public void loadsFromTheWaterfallAndShows() throws Exception {
        InterstitialWrapperAd ad = load("stark_inter");
        assertEquals(ad, result[0]);
        assertEquals("video", ad.getPlacementId());
        assertEquals("un", ad.getSourceTag());
        assertTrue(ad.isAdLoaded());

        final List<String> shown = new ArrayList<>();
        ad.setEventListener(new InterstitialWrapperEventListener() {
            @Override
            public void onRewarded(RewardTerm rewardTerm) {
            }

            @Override
            public void onAdClosed() {
                shown.add("closed");
            }

            @Override
            public void onAdImpressed() {
                shown.add("impressed");
            }

            @Override
            public void onAdClicked() {
                shown.add("clicked");
            }
        });
        ad.show();
        assertTrue(waitFor(() -> shown.contains("closed"), 5000));
        assertEquals("impressed", shown.get(0));
        assertTrue(ad.isDisplayed());
        // the impression pixel of the strategy is sent
        assertTrue(waitFor(() -> {
            try {
                return stored("adserver.example", "/track/imp").toString().contains("ad=un-video");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void noFillGivesTheNoFillCode() {
        load("stark_inter_nofill");
        assertEquals(AdErrorCode.NETWORK_NO_FILL, result[0]);
    }

    @Test
    public void waterfallTriesTheGroupsInOrder() {
        InterstitialWrapperAd ad = load("stark_inter_waterfall");
        assertEquals(ad, result[0]);
        assertEquals("video", ad.getPlacementId());
        // one source request event per unit, in the waterfall's order: the first group had no fill, the second filled
        assertTrue(waitFor(() -> events(67246709).size() >= 2, 5000));
        List<Bundle> sources = events(67246709);
        assertEquals("interstitial_none", sources.get(0).getString("placement_id_s"));
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, sources.get(0).getString("result_code_s"));
        assertEquals("video", sources.get(1).getString("placement_id_s"));
        assertEquals(1, sources.get(1).getInt("fill_count_l"));
        // loaded again, the same ad starts over at the first group
        load(ad);
        assertEquals(ad, result[0]);
    }
}
