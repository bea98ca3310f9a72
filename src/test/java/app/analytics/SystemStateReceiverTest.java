package app.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sylatec.library.ACB;
import com.sylatec.library.BuildConfig;

import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.util.StatsPrefs;

/** Screen off reaches the tracker's receiver, which reports the screen-on time (and marks when it did). */
@RunWith(RobolectricTestRunner.class)
public class SystemStateReceiverTest {

	@Test
	public void screenOffReportsScreenOnTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = BuildConfig.VERSION_NAME;
		CloudFacade.init(app);
		EventHub.init(app);
		EventHub.configure(app, ACB.class);
		for (int i = 0; i < 50 && !AnalyticsTracker.getInstance().isInitialized(); i++) {
			StubUploads.tick();
		}
		assertTrue(StatsPrefs.getTimestampB() == 0);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 50 && StatsPrefs.getTimestampB() == 0; i++) {
			Thread.sleep(100);
		}
		assertTrue("screen-on time not reported", StatsPrefs.getTimestampB() > 0);
	}
}
