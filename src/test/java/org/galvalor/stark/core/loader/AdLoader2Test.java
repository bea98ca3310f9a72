package org.galvalor.stark.core.loader;

import static org.galvalor.stark.core.StarkTestSupport.events;
import static org.galvalor.stark.core.StarkTestSupport.startSdk;
import static org.galvalor.stark.core.StarkTestSupport.stored;
import static org.galvalor.stark.core.StarkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.strategy.StrategyDatabase;
import org.galvalor.stark.openapi.AdOptions;
import org.galvalor.stark.openapi.InterstitialAdListener;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Strategy resolution: memory cache, then the strategy server (kept in the database too), then the local config when the server is too slow. */
@RunWith(RobolectricTestRunner.class)
public class AdLoader2Test {
    private Activity activity;

    @Before
    public void setUp() {
        activity = startSdk();
    }

    private Object load(String position, String localStrategy) {
        final Object[] result = new Object[1];
        InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(activity, "M-Game-Interstitial", position)
                .setOptions(new AdOptions.Builder().setAdSourceId(localStrategy).build()).build();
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
        assertTrue(waitFor(() -> result[0] != null, 20000));
        return result[0];
    }

    private int strategyRequests(String position) throws Exception {
        int n = 0;
        for (String body : stored("adserver.example", "/api/offer/getAd")) {
            if (body.contains("\"adpid\":\"" + position + "\"")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void strategyIsCachedUntilItsIntervalEnds() throws Exception {
        int before = strategyRequests("stark_cache");
        assertTrue(load("stark_cache", "") instanceof InterstitialWrapperAd);
        assertEquals(before + 1, strategyRequests("stark_cache"));
        // the fetched strategy is also kept in the strategy database
        assertTrue(StrategyDatabase.getInstance(activity).loadStrategies("", "stark_cache").get("stark_cache").hasOffers());
        // within the strategy's interval (2 s) the memory cache answers
        assertTrue(load("stark_cache", "") instanceof InterstitialWrapperAd);
        assertEquals(before + 1, strategyRequests("stark_cache"));
        Thread.sleep(2100);
        assertTrue(load("stark_cache", "") instanceof InterstitialWrapperAd);
        assertEquals(before + 2, strategyRequests("stark_cache"));
    }

    @Test
    public void slowServerFallsBackToTheLocalStrategy() {
        // the server answers after 6 s (a unit with no fill); after ad.s.out.ms (3 s) the local "un1:video" is used
        Object result = load("stark_slow", "un1:video");
        assertTrue(String.valueOf(result), result instanceof InterstitialWrapperAd);
        assertEquals("video", ((InterstitialWrapperAd) result).getPlacementId());
        assertEquals(AdErrorCode.NETWORK_TIMEOUT.code, events(84042869).get(0).getString("config_result_code_s"));
    }
}
