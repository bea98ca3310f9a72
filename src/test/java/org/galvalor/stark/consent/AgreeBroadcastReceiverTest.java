package org.galvalor.stark.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.dorravio.api.CloudFacade;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.galvalor.stark.openapi.Personalization;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy dialog's agree broadcast switches the ad SDK's personalisation, which the network adapters read. */
@RunWith(RobolectricTestRunner.class)
public class AgreeBroadcastReceiverTest {

    private static void agree(Application app, int status) {
        app.sendBroadcast(new Intent("fantasy.google.ad.agree").putExtra("extra_dataid", "MDS_2001").putExtra("extra_status", status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeAndDisagreeSwitchPersonalization() {
        Application app = RuntimeEnvironment.getApplication();
        // as SylaTecInitProvider starts them: cloud first, then the ad SDK
        CloudFacade.init(app);
        StarkGameAdSDK.initADSDK(app);

        agree(app, 1);
        assertTrue(Personalization.isPersonalized());
        agree(app, 0);
        assertFalse(Personalization.isPersonalized());
    }
}
