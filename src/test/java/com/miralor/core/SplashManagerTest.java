package com.miralor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.miralor.NoxResourceIds;

import com.miralor.download.Offers;

import java.util.concurrent.TimeUnit;

import org.app.cache.ReferrerCache;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.CloudSync;
import org.dorravio.library.SyncUrlProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {

    @Test
    public void anOfferFromCloudConfigEndsAsTheUpdateDialogAndNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Offers.start(app, null);
        while (!CloudFacade.isInstallInfoSynced()) {   // the install times recorded at start
            Thread.sleep(20);
        }
        ReferrerCache.putLong("key_first_use_a_l_time", System.currentTimeMillis() - 2 * 3600000L);   // no dialog in the first hour
        Robolectric.buildActivity(Activity.class).setup();   // the game in front
        // the sync as SylaTecInitProvider starts it: the server's file sync serves an update of this app (data/cloud/apps)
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

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 30000;
        while ((shadowOf(nm).getAllNotifications().isEmpty() || ShadowDialog.getLatestDialog() == null)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // Robolectric's clock: lets the delayed sync start
            Thread.sleep(20);
        }
        Notification notification = shadowOf(nm).getNotification(1110);
        assertNotNull(notification);
        assertEquals("nox", notification.getChannelId());
        assertNotNull(notification.contentIntent);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version is out",
                ((TextView) dialog.findViewById(NoxResourceIds.IdIds.nox_dialog_content)).getText().toString());
    }
}
