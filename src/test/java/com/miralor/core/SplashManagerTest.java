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
import android.database.MatrixCursor;
import android.os.Looper;
import android.widget.TextView;

import com.miralor.NoxResourceIds;

import com.miralor.download.Offers;

import java.util.Collections;

import org.app.cache.ReferrerCache;
import org.dorravio.api.CloudFacade;
import org.dorravio.library.AppUpdateHelper;
import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache.DatabaseHelper;
import org.dorravio.library.cache.model.AppVersion;
import org.dorravio.library.cache.schema.AppTableSchema;
import org.dorravio.library.cache2.AppVersionDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    private static final String[] COLUMNS = {"p", "vn", "vc", "d_u", "d_m", "d_s", "m_d", "t1", "t2", "i_u", "b", "a", "f",
            "ts", "n_i_u", "n_t1", "n_t2", "a_l", "a_i", "s"};

    /** An update of this app as cloud config's file sync stores it (table "aa"): store page, notification allowed. */
    private static AppVersion storeOffer(Context context) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(new Object[]{context.getPackageName(), "2.0", 2, "", "", 0, "0", "Update", "SylaTec", "",
                "A new version is out", "market://details?id=" + context.getPackageName(), 0, 0L, "",
                "SylaTec 2.0", "Tap to update", "Update", "1", ""});
        cursor.moveToFirst();
        return new AppVersion(cursor);
    }

    @Test
    public void anOfferFromCloudConfigEndsAsTheUpdateDialogAndNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Offers.start(app, null);
        while (!CloudFacade.isInstallInfoSynced()) {   // the install times recorded at start
            Thread.sleep(20);
        }
        ReferrerCache.putLong("key_first_use_a_l_time", System.currentTimeMillis() - 2 * 3600000L);   // no dialog in the first hour
        Robolectric.buildActivity(Activity.class).setup();   // the game in front
        CacheManager cache = CacheManager.Companion.getInstance();
        cache.dbHelper = new DatabaseHelper(Collections.singletonList(new AppTableSchema()), "cdb");
        new AppVersionDao(cache.dbHelper.openDatabase()).replaceAll(Collections.singletonList(storeOffer(app)));

        AppUpdateHelper.notifyUpdate(app, app.getPackageName());   // the status broadcast the sync sends

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        while ((shadowOf(nm).getAllNotifications().isEmpty() || ShadowDialog.getLatestDialog() == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
