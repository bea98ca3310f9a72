package com.miralor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.miralor.NoxResourceIds;

import com.miralor.download.Offers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.action.PendingIntents;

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
    public void eachOfferFromCloudConfigIsOneDialogAndItsTapsOpenItsOwnStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> packageOf = new HashMap<>();   // dialog text or notification title -> the offer's package
        for (String pkg : new String[]{"com.sylatec.racer", "com.sylatec.towerdefense"}) {
            PackageInfo installed = new PackageInfo();   // the sync offers a newer version of these two (data/cloud/apps)
            installed.packageName = pkg;
            installed.versionCode = 1;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        packageOf.put("A new version is out", "com.sylatec.library");
        packageOf.put("SylaTec 2.0", "com.sylatec.library");
        packageOf.put("Racer 2 is here", "com.sylatec.racer");
        packageOf.put("Racer 2 is out", "com.sylatec.racer");
        packageOf.put("Tower Defense 5 is here", "com.sylatec.towerdefense");
        packageOf.put("Tower Defense 5 is out", "com.sylatec.towerdefense");
        Offers.start(app, null);
        while (!CloudFacade.isInstallInfoSynced()) {   // the install times recorded at start
            Thread.sleep(20);
        }
        ReferrerCache.putLong("key_first_use_a_l_time", System.currentTimeMillis() - 2 * 3600000L);   // no dialog in the first hour
        Robolectric.buildActivity(Activity.class).setup();   // the game in front
        // the sync as SylaTecInitProvider starts it: the server's file sync serves store-page offers for this app and the two apps installed above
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
        long settled = Long.MAX_VALUE;   // a second more once the three are shown, for any further dialog
        while (System.currentTimeMillis() < Math.min(end, settled)) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // Robolectric's clock: lets the delayed sync start
            Thread.sleep(20);
            if (settled == Long.MAX_VALUE && ShadowDialog.getShownDialogs().size() >= 3) {
                settled = System.currentTimeMillis() + 1000;
            }
        }
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(((TextView) dialog.findViewById(NoxResourceIds.IdIds.nox_dialog_content)).getText().toString());
        }
        Collections.sort(shown);
        assertEquals(Arrays.asList("A new version is out", "Racer 2 is here", "Tower Defense 5 is here"), shown);

        // unknown sources are not allowed (Robolectric's default): store-page offers still open their store page
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String dialogPkg = packageOf.get(((TextView) dialog.findViewById(NoxResourceIds.IdIds.nox_dialog_content)).getText().toString());
        dialog.findViewById(NoxResourceIds.IdIds.nox_dialog_pos_button).performClick();
        assertEquals(Uri.parse("market://details?id=" + dialogPkg), shadowOf(app).getNextStartedActivity().getData());

        Notification notification = shadowOf(nm).getNotification(1110);
        assertEquals("nox", notification.getChannelId());
        TextView title = notification.contentView.apply(app, null).findViewById(NoxResourceIds.IdIds.app_update_notification_title);
        String notifiedPkg = packageOf.get(title.getText().toString());
        // another offer handled after the notification was shown makes its own store intent
        String otherPkg = notifiedPkg.equals("com.sylatec.racer") ? "com.sylatec.towerdefense" : "com.sylatec.racer";
        PendingIntents.forStore(app, SplashManager.getInstance().findInfo(app, otherPkg), 1L, "auto");
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("market://details?id=" + notifiedPkg), shadowOf(app).getNextStartedActivity().getData());
    }
}
