package com.peltevio.sdk.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.data.DbProvider;
import com.peltevio.sdk.push.handler.DefaultPushHandler;
import com.peltevio.sdk.push.handler.EventTracker;
import com.peltevio.sdk.push.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.dorravio.api.CloudFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

	@Test
	public void directMessageDeliveredToTheReceiverEndsAsShownNotification() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		CloudFacade.init(app);
		Robolectric.setupContentProvider(DbProvider.class, DbProvider.getAuthority(app));
		PushManager pm = PushManager.getInstance();
		pm.init(app, com.peltevio.sdk.push.PushManagerTest.config());
		// the app's handler, as SylaTecInitProvider writes it
		pm.setMessageHandler("notify", new EventTracker() {
			@Override
			public boolean handleMessage(PushMessage message, Context context) throws JSONException {
				JSONObject json = new JSONObject(message.d);
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.createNotificationChannel(new NotificationChannel("push", "Activity", NotificationManager.IMPORTANCE_DEFAULT));
				nm.notify(1000, new NotificationCompat.Builder(context, "push").setContentTitle(json.getString("title"))
						.setContentText(json.getString("description")).setSmallIcon(android.R.drawable.ic_dialog_info).build());
				DefaultPushHandler.handle(context, message);
				return true;
			}
		});
		pm.setEnabled(true);

		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		gcm.putExtra("type", "2");
		gcm.putExtra("payload", "[{\"id\":\"d-1\",\"appId\":\"notify\",\"d\":\"{\\\"title\\\":\\\"Hello\\\",\\\"description\\\":\\\"A gift waits\\\"}\"}]");
		shadowOf(app).grantPermissions(android.Manifest.permission.WAKE_LOCK); // a normal permission, granted at install
		app.sendBroadcast(gcm);
		shadowOf(Looper.getMainLooper()).idle();

		Intent work;
		do {
			work = shadowOf(app).getNextStartedService();
		} while (work != null && !PushJobIntentService.class.getName().equals(work.getComponent().getClassName()));
		Robolectric.buildService(PushJobIntentService.class, work).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Notification n = shadowOf(nm).getNotification(1000);
		assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A gift waits", n.extras.getString(Notification.EXTRA_TEXT));
	}
}
