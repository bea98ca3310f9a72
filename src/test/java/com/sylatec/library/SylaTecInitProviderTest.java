package com.sylatec.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.peltevio.sdk.push.PushManager;

import org.dorravio.api.CloudFacade;
import org.elrotec.OdinService;
import org.galvalor.stark.game.context.GameContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SylaTecInitProviderTest {

	static void startProvider() {
		Robolectric.setupContentProvider(SylaTecInitProvider.class, "com.sylatec.library.SylaTecInitProvider");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartInitialisesEverySdk() {
		Application app = RuntimeEnvironment.getApplication();
		startProvider();

		assertSame(app, CloudFacade.getContext());
		assertEquals("app.crash.core.CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
		assertTrue(SylaTecInitProvider.branchEnabled);
		assertTrue(SylaTecInitProvider.flurryEnabled);
		assertSame(app, GameContext.application);
		assertEquals("sylatec.game", PushManager.getInstance().getConfig().getAppId());
		boolean odinStarted = false;
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			odinStarted |= OdinService.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(odinStarted);
	}

	@Test
	public void foregroundHookTracksTheCurrentActivity() {
		startProvider();
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		assertSame(controller.get(), SylaTecInitProvider.currentActivity);
		controller.pause();
		assertNull(SylaTecInitProvider.currentActivity);
	}

	@Test
	public void debuggableAppRunsInTheTestEnvironmentAndReportsActivation() {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		startProvider();
		assertTrue(SylaTecInitProvider.appDebuggable);
		// the crash reporter is given the debug version (".1001"), which it stores as the app's version
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("c_g_s", 0).getString("a_v", "").endsWith(".1001"));
		assertEquals("test", CloudFacade.getEnvironment());

		Robolectric.buildActivity(Activity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SylaTec integrated success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noBranchKeyLeavesBranchOff() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.remove("io.branch.sdk.BranchKey");
		SylaTecInitProvider.branchEnabled = false;
		startProvider();
		assertFalse(SylaTecInitProvider.branchEnabled);
		assertNotNull(CloudFacade.getAppKey());
	}
}
