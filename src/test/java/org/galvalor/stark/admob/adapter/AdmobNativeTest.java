package org.galvalor.stark.admob.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.StarkTestSupport;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.openapi.InterstitialAdListener;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A native unit in a position's strategy (stub server position 3001: AdMob's test native unit) is dispatched to
 * AdmobNative, which loads the network's native ad and hands its text assets to the core. The AdMob test ad has no
 * images, and the interstitial loader shows a native ad only with its images preloaded, so the load ends IMAGE_URL_EMPTY.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobNativeTest {

    @Test
    public void nativeUnitLoadsTheNetworksNativeAd() {
        StarkTestSupport.startSdk();
        final AdErrorCode[] result = new AdErrorCode[1];
        InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(RuntimeEnvironment.getApplication(), "M-Test-Native", "3001").build();
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialWrapperAd interstitialWrapperAd) {
                result[0] = AdErrorCode.RESULT_0K;
            }

            @Override
            public void onAdFail(AdErrorCode adErrorCode) {
                result[0] = adErrorCode;
            }
        });
        ad.load();
        assertTrue(StarkTestSupport.waitFor(() -> result[0] != null, 15000));

        assertEquals(AdErrorCode.IMAGE_URL_EMPTY, result[0]);
        BaseStaticNativeAd nativeAd = ad.getBaseStaticaAdsWrapper().nativeAd;
        assertTrue(nativeAd instanceof AdmobNative.NativeAdWrapper);
        assertEquals("Test Ad : Google Native Ad", nativeAd.getTitle());
        assertEquals("This is a test native ad.", nativeAd.getText());
        assertEquals("Install", nativeAd.getCallToAction());
        assertTrue(nativeAd.isNative());
    }
}
