package org.cylato.recommend.cloudv5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import org.bridevo.coreservice.CoreService;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.CloudSync;
import org.dorravio.library.SyncUrlProvider;
import org.dorravio.library.core.ScheduledTask;
import org.dorravio.library.core.Trigger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashCloudControlTest {

    @Test
    public void theSwitchesReadTheGameCenterKeysCloudConfigServes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudFacade.init(app);
        CoreService.init(app);
        CloudSync.instance.setUrlProvider(new SyncUrlProvider() {   // as SylaTecInitProvider.initSyncUrls
            @Override
            public String getAttributeSyncUrl() {
                return "https://analytics-update.sdk.example/v6/c/u";
            }

            @Override
            public String getFileSyncUrl() {
                return "https://analytics-update.sdk.example/v6/f/u";
            }
        });
        GameCenterCloudHelper.INSTANCE.Init();   // asks for g_trade_game_app_v1 and game_promote

        long end = System.currentTimeMillis() + 20000;
        while (SqcardCloudV5.getSqcardEnable() != 1 && System.currentTimeMillis() < end) {
            CloudSync.instance.syncAttributes(CloudFacade.getContext(), new ScheduledTask.TaskEvent(Trigger.KEYS_ADDED));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        assertEquals(1, SqcardCloudV5.getSqcardEnable());             // served: game_promote 1HxnQcG=1
        assertFalse(SplashCloudControl.getSplashShowEnable());         // not served: off
        assertEquals(2, SplashCloudControl.getMaxShowTimes());         // not served: the default
    }
}
