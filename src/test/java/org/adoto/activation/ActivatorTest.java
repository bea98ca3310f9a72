package org.adoto.activation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivatorTest {

    @Test
    public void firstForegroundStartActivatesOnceADay() {
        CloudFacade.init(RuntimeEnvironment.getApplication());
        final List<Boolean> calls = new ArrayList<>();
        // as SylaTecInitProvider.initIntegrationCheck, then its first onActivityStarted
        Activator.setListener(new ActivateListener() {
            @Override
            public void onActivateSuccess(boolean newActivation) {
                calls.add(newActivation);
            }
        });
        Activator.init(new DeviceInfo() {
            @Override
            public String getAppId() {
                return CloudFacade.getAppKey();
            }
        });
        Activator.start();
        Activator.start();
        assertEquals(1, calls.size());
        assertEquals(true, calls.get(0));
    }
}
