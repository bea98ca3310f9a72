package org.cylato.recommend.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.Collections;

import org.bridevo.coreservice.CoreService;
import org.cylato.recommend.cloudv5.GameCenterCloudHelper;
import org.cylato.recommend.cloudv5.XalLogUtil;
import org.dorravio.api.CloudFacade;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {
    private static final String RACER_KEY = "install&com.sylatec.racer&GameCenter&gc_11000";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CloudFacade.init(app);
        CoreService.init(app);
        GameCenterCloudHelper.INSTANCE.Init();
    }

    private void install(String pkg) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean installLogged(String pkg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameCenter")) {
            if (item.msg.startsWith("LogEvent___name:gc_11000 type:GameCenter") && item.msg.endsWith("packagename:" + pkg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void installOfAClickedGameIsLoggedWithItsClickRecord() {
        XalLogUtil.RecordClickTime("com.sylatec.racer", XalLogUtil.Channel.GameCenter.ordinal());
        assertTrue(GameCenterCloudHelper.INSTANCE.getPreferences().contains(RACER_KEY));
        install("com.sylatec.racer");
        assertTrue(installLogged("com.sylatec.racer"));
        assertFalse(GameCenterCloudHelper.INSTANCE.getPreferences().contains(RACER_KEY));
    }

    @Test
    public void aClickOlderThanAnHourCountsNoInstall() {
        GameCenterCloudHelper.INSTANCE.getEditor().putLong(RACER_KEY, System.currentTimeMillis() - 2 * 3600000L).apply();
        install("com.sylatec.racer");
        assertFalse(installLogged("com.sylatec.racer"));
        assertTrue(GameCenterCloudHelper.INSTANCE.getPreferences().contains(RACER_KEY));
    }

    @Test
    public void aCloudUpdateKeepsTheClickRecordsOfPromotedGamesOnly() {
        XalLogUtil.RecordClickTime("com.sylatec.farm", XalLogUtil.Channel.SqCard.ordinal());
        XalLogUtil.RecordClickTime("com.sylatec.racer", XalLogUtil.Channel.SqCard.ordinal());
        XalLogUtil.RefreshPreferencesKey(Collections.singleton("com.sylatec.farm_SqCard"));
        assertEquals(Collections.singleton("install&com.sylatec.farm&SqCard&gc_21000"),
                GameCenterCloudHelper.INSTANCE.getPreferences().getAll().keySet());
    }
}
