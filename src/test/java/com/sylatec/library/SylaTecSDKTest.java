package com.sylatec.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.analytics.StubUploads;

import org.dorravio.api.CloudFacade;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SylaTecSDKTest {

	@Before
	public void start() {
		SylaTecInitProviderTest.startProvider();
	}

	@Test
	public void consentIsStoredAndReadBack() {
		SylaTecSDK.setPersonalizedAdAgree(true);
		assertTrue(SylaTecSDK.isPersonalizedAdEnable());
		SylaTecSDK.setPersonalizedAdAgree(false);
		assertFalse(SylaTecSDK.isPersonalizedAdEnable());
		assertEquals(CloudFacade.getClientId(), SylaTecSDK.getCID());
	}

	@Test
	public void gameEventsAndUnityStatusReachAnalytics() throws Exception {
		final String statusMarker = "unity-" + System.nanoTime();
		SylaTecSDK.setStatusCollector(status -> status.put("unity_level_s", statusMarker));
		String account = "player-" + System.nanoTime();
		SylaTecSDK.logLogin(account, "3");

		String upload = StubUploads.waitFor("analytics-statistics.sdk-vendor.example", "/v4/r/w", account, 30000);
		assertTrue(String.valueOf(upload), upload != null && upload.contains("\"module\":\"GameOpe\""));
		upload = StubUploads.waitFor("analytics-statistics.sdk-vendor.example", "/v4/r/w", statusMarker, 30000);
		assertTrue(String.valueOf(upload), upload != null && upload.contains("ALEX_STATES"));
	}

	@Test
	public void cloudFileContentIsReadFromTheSyncedFile() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "levels.json"))) {
			out.write("{\"level\":3}".getBytes("utf8"));
		}
		assertEquals("{\"level\":3}", SylaTecSDK.getCloudFileContent("levels.json"));
		assertEquals("", SylaTecSDK.getCloudFileContent("missing.json"));
	}

	@Test
	public void shareImageSendsTheFileProvidersUri() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		SylaTecSDK.shareImage(png.toByteArray());

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.parse("content://com.sylatec.library.share.provider/share/share.png"),
				sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
