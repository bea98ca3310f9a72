/*
 * Handles push intents one at a time in the background, from the receiver, from sendPushPayload or
 * from PushJobIntentService. The event_type extra picks the work: 1 reports connection loss, 2
 * syncs once registered, and 3 records a sync time and parses a payload. Anything else is read as
 * a GCM message, where a server message is acknowledged then synced, and a direct message is
 * reprocessed as event 3. The dispatcher is created on first use and kept for later intents.
 */
package com.peltevio.sdk.push.gcm;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.handler.PushMessageHandler;
import com.peltevio.sdk.push.model.DirectMessage;
import com.peltevio.sdk.push.model.MessageParser;
import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.model.ServerMessage;
import com.peltevio.sdk.push.storage.MessageStore;
import com.peltevio.sdk.push.support.KeyValueStore;
import com.peltevio.sdk.push.util.EventDispatcher;

public class PushGatewayService extends IntentService {

	private Context context = null;
	private PushEventDispatcher dispatcher = null;

	public PushGatewayService() {
		super("GcmIntentService");
	}

	/**
	 * Queues a payload as event 3, using the job service on Android O and later; any failure is
	 * swallowed, so the caller never sees it.
	 */
	public static void sendPushPayload(Context context, String payload) {
		ComponentName comp = new ComponentName(context.getPackageName(), PushGatewayService.class.getName());
		Intent intent = new Intent();
		intent.putExtra("event_type", 3);
		intent.putExtra("payload", payload);

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				PushJobIntentService.enqueueWork(context, PushJobIntentService.class, 1000, intent.setComponent(comp));
			} else {
				context.startService(intent.setComponent(comp));
			}
		} catch (Exception e) {
		}
	}

	// lets PushJobIntentService run this service's work with its own context
	void attach(Context base) {
		attachBaseContext(base);
	}

	private void handleDirectMessage(DirectMessage msg) {
		if (msg != null) {
			String payload = msg.getPayload();
			Intent intent = new Intent();
			intent.putExtra("event_type", 3);
			intent.putExtra("payload", payload);

			// Runs the event 3 path at once on the current thread instead of queuing a new start.
			// The extras set above make the intent's extras non-empty, so the early return is
			// skipped.
			onHandleIntent(intent);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			context = getApplicationContext();

			if (dispatcher == null) {
				dispatcher = new PushEventDispatcher(context);
			}

			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

			if (extras == null || extras.isEmpty()) {
				return;
			}

			// -1 is the default when the extra is absent, so GCM intents reach the final else
			// branch.
			int eventType = intent.getIntExtra("event_type", -1);
			if (eventType == 1) {
				dispatcher.onConnectionLost(extras);
			} else if (eventType == 2) {
				if (PushManager.getInstance().getRegistrationId() != null) {
					dispatcher.syncMessages();
				}
			} else if (eventType == 3) {
				// Milliseconds since the epoch, stored as text.
				String lastSyncTimeStr = String.valueOf(System.currentTimeMillis());
				KeyValueStore.putValue(context, "push_last_sync_time", lastSyncTimeStr);

				String payload = intent.getStringExtra("payload");
				Bundle logBundle = new Bundle();
				logBundle.putString("push_message_key", payload);
				EventDispatcher.logEvent(context, "-1", "push_message_array", logBundle, null);

				try {
					if (payload != null) {
						PushMessageHandler pmh = new PushMessageHandler(context, payload, dispatcher);
						pmh.parseMessages();
					} else if (MessageStore.countMessages(context) > 0) {
						dispatcher.onReceiveMessage();
					}
				} catch (Exception e) {
				}
			} else {
				String messageType = gcm.getMessageType(intent);
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) || GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
					PushMessage msg = MessageParser.parse(extras);

					if (msg != null) {
						// Type 1 is cast to ServerMessage and type 2 to DirectMessage; other types
						// are ignored.
						switch (msg.getType()) {
							case 1: {
								ServerMessage serverMessage = (ServerMessage) msg;
								// Acknowledged ids are removed from storage before the fresh
								// fetch.
								dispatcher.ackMessages(serverMessage);
								dispatcher.syncMessages();
								break;
							}

							case 2: {
								DirectMessage directMessage = (DirectMessage) msg;
								handleDirectMessage(directMessage);
								break;
							}
						}
					}
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				}

				// Release the wake lock provided by the WakefulBroadcastReceiver.
				GcmBroadcastReceiver.completeWakefulIntent(intent);
			}
		}
	}

}
