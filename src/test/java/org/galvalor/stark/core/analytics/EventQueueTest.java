package org.galvalor.stark.core.analytics;

import static org.galvalor.stark.core.StarkTestSupport.events;
import static org.galvalor.stark.core.StarkTestSupport.startSdk;
import static org.galvalor.stark.core.StarkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.openapi.AdOptions;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A load reports its strategy, unit and source request events to the game's stats reporter, through the event queue. */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {

    @Test
    public void loadReportsStrategyUnitAndSourceEvents() {
        Activity activity = startSdk();
        InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(activity, "M-Game-Interstitial", "stark_inter")
                .setOptions(new AdOptions.Builder().build()).build();
        ad.load();
        assertTrue(waitFor(() -> events(67246965).size() > 0 && events(67246709).size() > 0, 20000));
        assertEquals("stark_inter", events(84042869).get(0).getString("adpos_id_s"));
        assertEquals(AdErrorCode.RESULT_0K.code, events(84042869).get(0).getString("result_code_s"));
        assertEquals("stark_inter", events(67246965).get(0).getString("adpos_id_s"));
        assertEquals(1, events(67246965).get(0).getInt("fill_count_l"));
        assertEquals("video", events(67246709).get(0).getString("placement_id_s"));
    }
}
