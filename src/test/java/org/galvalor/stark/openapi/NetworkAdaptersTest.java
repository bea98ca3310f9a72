package org.galvalor.stark.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylato.blle.UnityPlayerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.dorravio.api.CloudFacade;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each network adapter loads and shows its network's test ad: positions 2001-2005 (interstitial) and 2011-2015 (reward
 * video) of the stub server each name one network: AdMob, Vungle, MoPub, AdColony, Unity Ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private final List<String> events = new ArrayList<>();

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private final InterstitialWrapperEventListener eventListener = new InterstitialWrapperEventListener() {
        @Override
        public void onRewarded(RewardTerm rewardTerm) {
            events.add("rewarded");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdImpressed() {
            events.add("impressed");
        }

        @Override
        public void onAdClicked() {
        }
    };

    @Test
    public void everyNetworkFillsAndShowsItsTestAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as SylaTecInitProvider starts them: cloud first, then the ad SDK
        CloudFacade.init(app);
        StarkGameAdSDK.initADSDK(app);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        for (String position : new String[] {"2001", "2002", "2003", "2004", "2005"}) {
            final InterstitialWrapperAd[] loaded = new InterstitialWrapperAd[1];
            InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(app, "M-Test-Inter", position).build();
            ad.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(InterstitialWrapperAd interstitialWrapperAd) {
                    loaded[0] = interstitialWrapperAd;
                }

                @Override
                public void onAdFail(AdErrorCode adErrorCode) {
                    events.add(position + " failed " + adErrorCode);
                }
            });
            ad.load();
            assertTrue(position + " " + events, runUntil(() -> loaded[0] != null));
            events.clear();
            loaded[0].setEventListener(eventListener);
            loaded[0].show();
            assertTrue(position, runUntil(() -> events.contains("closed")));
            assertEquals(position, List.of("impressed", "closed"), events);
            events.clear();
        }

        for (String position : new String[] {"2011", "2012", "2013", "2014", "2015"}) {
            final RewardVideoAd[] loaded = new RewardVideoAd[1];
            RewardVideoAd ad = new RewardVideoAd.Builder(app, "M-Test-Reward", position).build();
            ad.setAdListener(new RewardVideoAdListener() {
                @Override
                public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                    loaded[0] = rewardVideoAd;
                }

                @Override
                public void onAdFail(AdErrorCode adErrorCode) {
                    events.add(position + " failed " + adErrorCode);
                }
            });
            ad.load();
            assertTrue(position + " " + events, runUntil(() -> loaded[0] != null));
            events.clear();
            loaded[0].setRewardAdEventListener(eventListener);
            loaded[0].show();
            assertTrue(position, runUntil(() -> events.contains("closed")));
            assertEquals(position, List.of("impressed", "rewarded", "closed"), events);
            events.clear();
        }
    }
}
