package org.elrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import com.sylatec.library.OCB;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import odin.client.OdinClient;
import odin.store.EntryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class OdinSdkTest {

    /** A server that can't be reached. */
    public static class DownConfig extends OdinServerConfig {
        @Override
        public String getUserInfoUrl() {
            return "http://127.0.0.1:9/v4/u/w";
        }

        @Override
        public String getDeviceDynamicUrl() {
            return "http://127.0.0.1:9/v4/dd/w";
        }

        @Override
        public String getDeviceStableUrl() {
            return "http://127.0.0.1:9/v4/ds/w";
        }
    }

    @Test
    public void registerGivesTheServerUrlsAndStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // as SylaTecInitProvider.initOdin
        OdinSdk.init(app);
        OdinSdk.register(app, OCB.class);
        assertEquals("https://collector.example/v4/dd/w", OdinClient.getInstance().getServerConfig().getDeviceDynamicUrl());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OdinService.class.getName(), started.getComponent().getClassName());
    }

    private static String runService(Application app, Class<? extends OdinServerConfig> config, String activity) throws Exception {
        OdinSdk.init(app);
        OdinSdk.register(app, config);
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.game").setClass(activity)
                .setTimeStamp(now - 60000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.game").setClass(activity)
                .setTimeStamp(now - 30000).setEventType(UsageEvents.Event.MOVE_TO_BACKGROUND).build());
        ServiceController<OdinService> controller = Robolectric.buildService(OdinService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        return activity;
    }

    @Test
    public void serviceSendsUsageToTheCollectorAndDeletesWhatWasSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String activity = runService(app, OCB.class, "Main" + System.nanoTime());
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/_stub/last/collector.example/v4/dd/w").openConnection();
        try (InputStream in = c.getInputStream()) {
            String stored = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(stored, stored.contains("\"activity\":\"com.game/" + activity + "\",\"start\":"));
            assertTrue(stored, stored.contains("\"seconds\":30.0"));
        }
        assertNull(new EntryStore(app).queryByTypes(new int[]{9}).getIdsByType().get(9));
    }

    @Test
    public void recordsStayPendingWhenTheServerCantBeReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runService(app, DownConfig.class, "Main");
        assertEquals(1, new EntryStore(app).queryByTypes(new int[]{9}).getIdsByType().get(9).size());
    }
}
