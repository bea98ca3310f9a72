package org.zenlatec.analytics.biz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.sylatec.library.ACB;
import com.sylatec.library.BuildConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import app.analytics.StubUploads;

import org.dorravio.api.CloudFacade;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.util.StatsPrefs;

/** Activities started and stopped are timed: the visible time is accumulated as use time. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeTest {

	@Test
	public void activityUseTimeIsAccumulated() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = BuildConfig.VERSION_NAME;
		CloudFacade.init(app);
		EventHub.init(app);
		EventHub.configure(app, ACB.class);
		if (!trackerRegistered(app)) {
			// installed earlier in this JVM for another Application instance: attach to this one as connect() does
			ActivityLifecycleTracker.register(app);
		}

		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		controller.pause().stop();

		long used = 0;
		for (int i = 0; i < 50 && used < 5000; i++) {
			StubUploads.tick();
			Long v = StatsPrefs.getUsageMap().get("app_visible");
			used = v == null ? 0 : v;
		}
		assertTrue("use time " + used, used >= 5000);
	}

	private static boolean trackerRegistered(Application app) throws Exception {
		Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
		f.setAccessible(true);
		for (Object cb : (List<?>) f.get(app)) {
			if (cb instanceof ActivityLifecycleTracker) {
				return true;
			}
		}
		return false;
	}
}
