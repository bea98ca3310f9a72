package org.dorravio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: identity and app info after CloudFacade.init, as SylaTecInitProvider.onCreate calls it. */
@RunWith(RobolectricTestRunner.class)
public class CloudFacadeTest {

    @Test
    public void initGivesIdentityAndAppInfo() {
        Application app = RuntimeEnvironment.getApplication();
        CloudFacade.init(app);

        assertTrue(CloudFacade.isInitialized());
        assertEquals("sylatec-test-app-key", CloudFacade.getAppKey());   // manifest meta-data SYLATEC_APP_KEY
        assertEquals("sylatec.library", CloudFacade.getAppId());         // manifest meta-data PRODUCT_APP_ID
        assertTrue(CloudFacade.hasPid());
        assertEquals("google_play", CloudFacade.getChannelId());          // manifest meta-data SYLATEC_CHANNEL
        String clientId = CloudFacade.getClientId();
        assertEquals(32, clientId.length());
        assertEquals(clientId, CloudFacade.getClientId());
        assertEquals(clientId, CloudFacade.getNewClientId());
        assertFalse(CloudFacade.isCloudEnabled());                       // no registered ("cl") id on a fresh install
        CloudFacade.setEnvironment("test");
        assertEquals("test", CloudFacade.getEnvironment());
    }
}
