package app.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.analytics.StubUploads;

import com.sylatec.library.ACB;

import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlatec.analytics.biz.AnalyticsManager;

/** The beacon goes to data-contrast (the stub server) with the package, ids and the reason. */
@RunWith(RobolectricTestRunner.class)
public class MetricsSenderTest {

	@Test
	public void beaconReachesTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CloudFacade.init(app);
		AnalyticsManager.init(app);
		String reason = "r" + System.nanoTime();
		MetricsSender.sendDelayed(app, new ACB(), 1, reason);

		String beacon = StubUploads.waitFor("data-contrast.subcdn.com", "/data/contrast", "r=" + reason, 15000);
		assertNotNull("beacon not received", beacon);
		assertTrue(beacon, beacon.contains("p=" + app.getPackageName()));
	}
}
