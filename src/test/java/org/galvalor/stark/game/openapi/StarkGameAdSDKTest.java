package org.galvalor.stark.game.openapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cylato.blle.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.dorravio.api.CloudFacade;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.CloudValues;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.manager.InterstitialManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's ad calls as its scripts make them (StarkGameAdSDK): the SDK starts as the init provider starts it, the
 * game activity's lifecycle loads the ads; the waterfalls come from the stub server (data/stark/strategy), the fills
 * from the network stand-ins (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class StarkGameAdSDKTest {
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as SylaTecInitProvider starts them: cloud first, then the ad SDK
        CloudFacade.init(app);
        StarkGameAdSDK.initADSDK(app);
    }

    private void setMetaData(String key, int value) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putInt(key, value);
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private void listen() {
        StarkGameAdSDK.setRewardVideoListener(new GameRewardAdListener() {
            @Override
            public void onRewarded() {
                events.add("rewarded");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdImpressed() {
                events.add("impressed");
            }
        });
        StarkGameAdSDK.setRewardVideoLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdFail(String reason) {
                events.add("failed " + reason);
            }
        });
    }

    @Test
    public void rewardVideoPaysTheRewardWhenTheNetworkReportsCompletion() throws Exception {
        listen();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        assertTrue(runUntil(StarkGameAdSDK::isRewardVideoReady));
        assertTrue(StarkGameAdSDK.showRewardVideo());
        assertTrue(runUntil(() -> events.contains("closed")));
        assertTrue(events.indexOf("impressed") >= 0 && events.indexOf("impressed") < events.indexOf("rewarded"));
        assertTrue(events.indexOf("rewarded") < events.indexOf("closed"));
    }

    @Test
    public void rewardVideoOfAnUnknownPlacementReportsNoFill() throws Exception {
        // position 1003's waterfall names an AdColony zone the network does not know
        setMetaData("game.reward.ad.position", 1003);
        try {
            listen();
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();

            assertTrue(runUntil(() -> events.stream().anyMatch(e -> e.startsWith("failed"))));
            assertTrue(events.toString(), events.contains("failed " + AdErrorCode.NETWORK_NO_FILL));
        } finally {
            // the parsed manifest outlives the test
            setMetaData("game.reward.ad.position", 1001);
        }
    }

    @Test
    public void interstitialIsShownThenHeldBackForTheInterval() throws Exception {
        CloudValues.set(app, "WGu8ieQ", "60");
        // a new game process: the manager takes the interval when it is made
        Field instance = InterstitialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StarkGameAdSDK.setInterstitialListener(new GameInterstitialAdListener() {
            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdImpressed() {
                events.add("impressed");
            }
        });
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        assertTrue(runUntil(StarkGameAdSDK::isInterstitialReady));
        assertTrue(StarkGameAdSDK.showInterstitial());
        assertTrue(runUntil(() -> events.contains("closed")));
        assertTrue(events.indexOf("impressed") >= 0 && events.indexOf("impressed") < events.indexOf("closed"));

        // the next interstitial is loaded, but the game may not show it within 60 s of the last one
        assertTrue(runUntil(() -> org.galvalor.stark.game.ads.interstitial.InterstitialManager.getInstance().hasAd()));
        assertFalse(StarkGameAdSDK.isInterstitialReady());
        assertFalse(StarkGameAdSDK.showInterstitial());
    }
}
