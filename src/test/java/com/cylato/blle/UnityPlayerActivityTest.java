package com.cylato.blle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	@Test
	public void hostsThePlayerAndForwardsItsLifecycle() {
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		assertSame(activity.player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("resumed", activity.player.state);
		activity.player.reportSoftInputStr("hello", 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", activity.player.inputString);
		assertTrue(activity.player.softInputClosed);
		controller.pause();
		assertEquals("paused", activity.player.state);
		controller.stop();
		assertEquals("stopped", activity.player.state);
		controller.destroy();
		assertEquals("destroyed", activity.player.state);
	}
}
