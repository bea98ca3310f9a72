package org.dorravio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bridevo.coreservice.CoreService;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.storage.FileStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2: with the sync URLs set as SylaTecInitProvider sets them, the engine fetches the attributes and files the stub
 * server holds (stubs/server/data/cloud), stores them and serves them through CloudConfig, the attribute listener,
 * BasicProperties' getConfigOrAsset and FileStorage; the file announced with a wrong MD5 is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    @Test
    public void syncStoresThenServesAttributesAndFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudFacade.init(app);
        CoreService.init(app);
        CloudSync.instance.setUrlProvider(new SyncUrlProvider() {
            @Override
            public String getAttributeSyncUrl() {
                return "https://analytics-update.sdk.example/v6/c/u";
            }

            @Override
            public String getFileSyncUrl() {
                return "https://analytics-update.sdk.example/v6/f/u";
            }
        });
        final Map<String, Map<String, String>> updates = new HashMap<>();
        final Context context = CloudFacade.getContext();   // the context the engine was started with
        CloudFacade.reportToCategory(new CloudFacade.CloudAttributeListener() {
            @Override
            public void onCloudAttributeUpdated(String attrName, Map<String, String> newAttr) {
                updates.put(attrName, newAttr);
            }
        }, "core");
        CloudFacade.setTags("core");

        long end = System.currentTimeMillis() + 30000;
        while ((CloudConfig.getInt("CP9yuJT", 0) != 5 || FileStorage.getCachedFile(context, "cloud_test.properties") == null)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // Robolectric's clock: lets the delayed sync start
            Thread.sleep(100);
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(5, CloudConfig.getInt("CP9yuJT", 0));
        assertEquals(2500L, CloudConfig.getLong("gaxqr7G", 0L));
        assertEquals("1001", updates.get("core").get("p2q1ra"));
        assertNotNull(FileStorage.getCachedFile(context, "cloud_test.properties"));
        assertEquals("hello from the cloud", CloudFacade.getConfigOrAsset("cloud_test.properties", "greeting", null));
        assertNull(FileStorage.getCachedFile(context, "bad_md5.bin"));
    }
}
