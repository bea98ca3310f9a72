package com.peltevio.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.peltevio.sdk.push.data.DbProvider;
import com.peltevio.sdk.push.gcm.PushJobIntentService;
import com.peltevio.sdk.push.handler.EventTracker;
import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.support.GcmRegistry;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

	// init as SylaTecInitProvider does it -> GCM registration -> bind at broadcast/binddevice -> fetch at broadcast/receive
	@Test
	public void enablingRegistersBindsAndFetchesTheServersMessages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CloudFacade.init(app);
		Robolectric.setupContentProvider(DbProvider.class, DbProvider.getAuthority(app));
		final List<String> logged = new ArrayList<>();
		PushManager pm = PushManager.getInstance();
		pm.init(app, config());
		pm.setMessageHandler("notify", new EventTracker() {
			@Override
			public boolean handleMessage(PushMessage message, Context context) {
				return true;
			}
		});
		pm.setLogger(new PushLogger() {
			@Override
			public void log(int id, Bundle bundle) {
				logged.add(bundle.getString("name_s"));
			}
		});
		pm.setEnabled(true);

		Intent work = null;
		for (int i = 0; i < 200 && work == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			work = shadowOf(app).getNextStartedService();
		}
		assertNotNull(work);
		assertEquals(PushJobIntentService.class.getName(), work.getComponent().getClassName());

		String regId = GoogleCloudMessaging.getInstance(app).register(PushSdkProp.getInstance(app).getSenderId());
		assertEquals(regId, GcmRegistry.getStoredRegistrationId(app, "1.0"));
		assertTrue(lastUpload("broadcast/binddevice").contains("\"registrationId\":\"" + regId + "\""));
		assertEquals(1001, PushUtil.AppIdHolder.getAppIdFromLocalStore(app));
		assertTrue(lastUpload("broadcast/receive").contains("\"appId\":\"1001\""));
		assertTrue(logged.contains("push_bind"));
	}

	public static PushConfig config() {
		return new PushConfig() {
			public String getAppId() { return "sylatec.game"; }
			public String getBuild() { return "1.0"; }
			public String getClientId() { return "client-1"; }
			public String getNewClientId() { return "new-client-1"; }
			public String getPid() { return "sylatec.library"; }
			public String getChannelId() { return "test"; }
		};
	}

	private static String lastUpload(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/_stub/last/push.sdk.example/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
