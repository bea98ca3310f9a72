package org.zalronor.crash.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.List;

import app.crash.core.GuardPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeraCrashServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void dropsReportsOlderThanFiveDaysAndKeepsTheNewestNine() {
		long now = System.currentTimeMillis();
		File old = pending(now - 6 * 24 * 3600 * 1000L);
		for (int i = 0; i < 11; i++) {
			pending(now - i * 1000L);
		}
		run("https://c1.sdk.example/crash/upload");
		assertFalse(old.exists());
		assertEquals(9, new File(app.getFilesDir(), "hera").listFiles().length);
		assertTrue(new File(app.getFilesDir(), "hera/" + now + ".zip").exists());
	}

	@Test
	public void keepsReportsUntilThePrivacyIsAgreed() {
		File zip = pending(System.currentTimeMillis());
		run("https://c1.sdk.example/crash/upload");
		assertTrue(zip.exists());
		assertFalse(lastCheck().getBooleanExtra("result", true));
	}

	@Test
	public void keepsReportsTheServerRefused() {
		GuardPrefs.setPrivacyAgreed(app, true);
		File zip = pending(System.currentTimeMillis());
		run("https://c1.sdk.example/crash/no-such-path");
		assertTrue(zip.exists());
		assertFalse(lastCheck().getBooleanExtra("result", true));
	}

	private File pending(long time) {
		File dir = new File(app.getFilesDir(), "hera");
		dir.mkdirs();
		File zip = new File(dir, time + ".zip");
		try {
			java.nio.file.Files.write(zip.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return zip;
	}

	private void run(String serverUrl) {
		CrashUploadInfo info = new CrashUploadInfo();
		info.serverUrl = serverUrl;
		info.crashTag = app.getPackageName();
		Intent intent = new Intent(app, HeraCrashService.class).putExtra("upload_bean", info);
		Robolectric.buildService(HeraCrashService.class, intent).create().get().onHandleIntent(intent);
	}

	private Intent lastCheck() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}
}
