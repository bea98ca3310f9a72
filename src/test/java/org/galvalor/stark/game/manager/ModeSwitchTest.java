package org.galvalor.stark.game.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylato.blle.UnityPlayerActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.dorravio.api.CloudFacade;
import org.galvalor.stark.game.CloudValues;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud's ad mode (Sy2Mrf) picks the game's ad adapters; a change rebuilds them, a mode without adapters stops the ads. */
@RunWith(RobolectricTestRunner.class)
public class ModeSwitchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @After
    public void restoreMode() throws Exception {
        CloudValues.set(app, "Sy2Mrf", "1");
        runUntil(() -> true);
    }

    @Test
    public void aModeWithoutAdaptersStopsTheAdsAndModeOneBringsThemBack() throws Exception {
        CloudValues.set(app, "Sy2Mrf", "1");
        // as SylaTecInitProvider starts them: cloud first, then the ad SDK
        CloudFacade.init(app);
        StarkGameAdSDK.initADSDK(app);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(runUntil(StarkGameAdSDK::isRewardVideoReady));

        CloudValues.set(app, "Sy2Mrf", "0");
        assertTrue(runUntil(() -> !StarkGameAdSDK.isRewardVideoReady()));

        CloudValues.set(app, "Sy2Mrf", "1");
        assertTrue(runUntil(StarkGameAdSDK::isRewardVideoReady));
    }
}
