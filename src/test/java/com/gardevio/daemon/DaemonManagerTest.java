package com.gardevio.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.gardevio.common.AlexListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaemonManagerTest {

	private static LinkedBlockingQueue<Bundle> listen() {
		final LinkedBlockingQueue<Bundle> events = new LinkedBlockingQueue<>();
		// as SylaTecInitProvider.initEventLogging sets it
		DaemonManager.setListener(new AlexListener() {
			@Override
			public void log(int id, Bundle bundle) {
				assertEquals(67255413, id);
				events.add(bundle);
			}
		});
		return events;
	}

	@Test
	public void startDaemonsReportsToTheListener() throws Exception {
		LinkedBlockingQueue<Bundle> events = listen();
		Application app = RuntimeEnvironment.getApplication();
		DaemonManager.startDaemons(app);
		Bundle first = events.poll(10, TimeUnit.SECONDS);
		// the test JVM is not the app's main process, so the daemons refuse to start there
		assertEquals("start_fail", first.getString("action_s"));
		assertEquals("n_m_p", first.getString("reason_s"));
	}

	@Test
	public void startsThatDidNotSurviveAreThrottled() throws Exception {
		LinkedBlockingQueue<Bundle> events = listen();
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 3; i++) {
			DaemonManager.startDaemons(app);
			assertEquals("n_m_p", events.poll(10, TimeUnit.SECONDS).getString("reason_s"));
		}
		DaemonManager.startDaemons(app);
		Bundle refused = events.poll(10, TimeUnit.SECONDS);
		assertEquals("error", refused.getString("action_s"));
		assertTrue(refused.getString("reason_s").contains("crashed"));
	}
}
