package app.analytics;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sylatec.library.ACB;
import com.sylatec.library.BuildConfig;

import java.time.Duration;

import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.zenlatec.analytics.EventHub;

/** Screen on then off: the screen-on time is reported (event 67289461) and the screen-on count is flushed (67297397). */
@RunWith(RobolectricTestRunner.class)
public class SystemStateReceiverTest {

	@Test
	public void screenOnTimeAndCountAreReported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = BuildConfig.VERSION_NAME;
		CloudFacade.init(app);
		EventHub.init(app);
		EventHub.configure(app, ACB.class);
		for (int i = 0; i < 50 && !AnalyticsTracker.getInstance().isInitialized(); i++) {
			StubUploads.tick();
		}
		String host = "analytics-statistics.sdk-vendor.example";

		long screenOn = 7000 + System.nanoTime() % 1000;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500); // the count is recorded on the app's threads before the clock reaches the flush
		ShadowSystemClock.advanceBy(Duration.ofMillis(screenOn));
		// the count flushed 3 s after screen on; its upload must end before the next event, which would otherwise wait
		String count = null;
		for (int i = 0; i < 100 && (count == null || sender().isUploading()); i++) {
			Thread.sleep(200);
			count = StubUploads.find(host, "/v4/r/w", "\"event_name_s\":\"xalex_screen_on\"");
		}
		assertNotNull("screen-on count not received", count);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("screen-on time not received",
				StubUploads.waitFor(host, "/v4/r/w", "\"screen_on_time_l\":" + screenOn, 20000));
	}

	private static app.upload2.EventUploader sender() {
		return AnalyticsTracker.getInstance().getDispatcher().getEventSender();
	}
}
