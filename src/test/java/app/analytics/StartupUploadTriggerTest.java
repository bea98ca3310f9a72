package app.analytics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import app.upload.trigger.StartupUploadTrigger;

import com.sylatec.library.ACB;
import com.sylatec.library.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

/** The startup trigger uploads stored events only when the last upload is more than 15 minutes past. */
@RunWith(RobolectricTestRunner.class)
public class StartupUploadTriggerTest {

	@Test
	public void uploadsStoredEventsOnlyOutsideTheWindow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = BuildConfig.VERSION_NAME;
		CloudFacade.init(app);
		EventHub.init(app);
		EventHub.configure(app, ACB.class);
		EventDispatcher dispatcher = EventDispatcher.create();
		dispatcher.initSession();
		for (int i = 0; i < 50 && !dispatcher.getSession().isInitialized(); i++) {
			StubUploads.tick();
		}

		String marker = "startup-" + System.nanoTime();
		AppEvent event = new AppEvent();
		event.setEventName(84048501);
		event.setModuleName("GameOpe");
		event.setTime(System.currentTimeMillis());
		event.setSessionID("");
		event.setStrategyId("3");
		Bundle params = new Bundle();
		params.putString("level_s", marker);
		event.setParameters(params);
		List<AppEvent> events = new ArrayList<>();
		events.add(event);
		dispatcher.getSession().fillEventMetadata(events);
		assertTrue(dispatcher.getEventStore().insertEvents(events));

		dispatcher.setSessionStartTime(System.currentTimeMillis());
		new StartupUploadTrigger().onTrigger(null, dispatcher);
		assertNull(StubUploads.waitFor("analytics-statistics.sdk-vendor.example", "/v4/r/w", marker, 2000));

		dispatcher.setSessionStartTime(System.currentTimeMillis() - 16 * 60000L);
		new StartupUploadTrigger().onTrigger(null, dispatcher);
		assertNotNull(StubUploads.waitFor("analytics-statistics.sdk-vendor.example", "/v4/r/w", marker, 20000));
	}
}
