package org.zalronor.crash.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.crash.core.GuardPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalronor.crash.CrashEventLogger;
import org.zalronor.crash.CrashReportConfig;
import org.zalronor.crash.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

	// CrashHandler installs once per process, so the whole path is one test
	@Test
	public void uncaughtExceptionEndsAsReportFileThenAsUploadAndCaughtOnesAreReportedToo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GuardPrefs.setPrivacyAgreed(app, true);
		final List<Integer> events = new ArrayList<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		CrashReporter.init(app, new CrashReportConfig(app, "Game", "1.0", 1) {
			@Override
			protected String getServerHost() {
				return "c1.sdk.example";
			}

			@Override
			protected CrashEventLogger createEventLogger() {
				return new CrashEventLogger() {
					@Override
					public void logEvent(int level, String logger, Bundle extras) {
						events.add(level);
					}
				};
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		try {
			assertEquals("app.crash.core.CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
			String marker = "boom-" + System.nanoTime();
			Thread t = new Thread(() -> {
				throw new IllegalStateException(marker);
			});
			t.start();
			t.join();

			assertTrue(events.contains(67301749));
			File[] saved = new File(app.getFilesDir(), "crash").listFiles();
			assertEquals(1, saved.length);
			assertTrue(new String(java.nio.file.Files.readAllBytes(new File(saved[0], "crash.log").toPath()), StandardCharsets.UTF_8).contains(marker));

			// the service runs in Hera's process: the intent crosses it as a parcel
			Intent intent = parcelled(shadowOf(app).getNextStartedService());
			assertEquals(HeraCrashService.class.getName(), intent.getComponent().getClassName());
			HeraCrashService service = Robolectric.buildService(HeraCrashService.class, intent).create().get();
			service.onHandleIntent(intent);

			assertTrue(new String(entry(lastUpload(), "crash/crash.log"), StandardCharsets.UTF_8).contains(marker));
			assertEquals(0, new File(app.getFilesDir(), "hera").listFiles().length);

			CrashReporter.report(new RuntimeException("caught"));
			Intent silent = null;
			for (int i = 0; i < 100 && silent == null; i++) {
				Thread.sleep(50);
				silent = shadowOf(app).getNextStartedService();
			}
			assertNotNull(silent);
			assertEquals(app.getPackageName() + ":silent", ((CrashUploadInfo) silent.getSerializableExtra("upload_bean")).crashTag);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	private static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private static byte[] lastUpload() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/_stub/last/c1.sdk.example/crash/upload").openStream()) {
			return in.readAllBytes();
		}
	}

	private static byte[] entry(byte[] zip, String name) throws Exception {
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
			ZipEntry e;
			while ((e = zis.getNextEntry()) != null) {
				if (e.getName().equals(name)) {
					return zis.readAllBytes();
				}
			}
		}
		return new byte[0];
	}
}
