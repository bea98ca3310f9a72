package org.velraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.app.cache.ReferrerCache;
import org.c.a.network.NetworkUtils;
import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the device helpers the other SDKs call, on the running app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    @Test
    public void deviceHelpersDescribeTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        CloudFacade.init(context);

        String query = ParamBuilder.getInstance().buildQueryString(context, "mid1", "ch1", "pid1");
        assertTrue(query, query.startsWith("clientId=mid1&androidId=&pid=pid1&channelId=ch1&versionCode="));
        assertEquals("de", CarrierInfo.countryForOperator(context, "26201"));
        assertEquals(context.getPackageName(), ProcessName.getProcessName());
        assertTrue(NetworkUtils.isNetworkConnected(context));
        assertTrue(Bucket.isInPercent(context, 100));
        ReferrerCache.addReferrer("utm_source=test");
        assertEquals("utm_source=test", ReferrerCache.getReferrerArray()[ReferrerCache.getReferrerArray().length - 1]);
        assertEquals("google_play", ReferrerCache.getChannel());
        assertEquals("organic", ReferrerCache.getReferrerList().get(0));
    }
}
