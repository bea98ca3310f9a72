package com.peltevio.sdk.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.push.callback.SimpleCallback;
import com.peltevio.sdk.push.handler.EventTracker;
import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.request.BindDeviceRequest;
import com.peltevio.sdk.push.storage.MessageStore;
import com.peltevio.sdk.push.support.GcmRegistry;
import com.peltevio.sdk.push.util.HttpSender;
import com.peltevio.sdk.push.util.PushEventLogger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The push SDK: registers the device with GCM, binds the registration id at the push server, fetches the messages
 * and hands each stored message to the handler of its destination (appId).
 */
public class PushManager {

	private static final PushManager instance = new PushManager();

	private Context context;
	private PushConfig config;
	private PushLogger logger;
	private boolean enabled = false;
	private HashMap<String, com.peltevio.sdk.push.tracker.EventTracker> eventTrackers = new HashMap<String, com.peltevio.sdk.push.tracker.EventTracker>();
	private Bundle extraParams = new Bundle();
	private BroadcastReceiver receiver;
	public long lastReceiveTime = 0;

	public static PushManager getInstance() {
		return instance;
	}

	public void init(Application app, PushConfig config) {
		this.context = app.getApplicationContext();
		this.config = config;

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				deliverMessages();
			}
		};
		IntentFilter filter = new IntentFilter("com.peltevio.push.onreceivemsg");
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public PushConfig getConfig() {
		return config;
	}

	public void setMessageHandler(String type, EventTracker handler) {
		eventTrackers.put(type, handler);
	}

	public HashMap<String, com.peltevio.sdk.push.tracker.EventTracker> getEventTrackers() {
		return eventTrackers;
	}

	public void setLogger(PushLogger logger) {
		this.logger = logger;
	}

	public PushLogger getLogger() {
		return logger;
	}

	public Bundle getExtraParams() {
		return extraParams;
	}

	public String getRegistrationId() {
		return GcmRegistry.getStoredRegistrationId(context, config.getBuild());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					register();
				}
			}, "push_register").start();
		}
	}

	// GCM registration (kept while the app version stays), then the bind at the push server, which gives the numeric
	// app id of the app's push app id, and a first fetch
	private void register() {
		String regId = getRegistrationId();
		if (TextUtils.isEmpty(regId)) {
			regId = GcmRegistry.registerGcm(context);
			if (TextUtils.isEmpty(regId)) {
				return;
			}
			GcmRegistry.saveRegistrationId(context, regId, config.getBuild());
		}
		SimpleCallback callback = new SimpleCallback(context) {
			@Override
			public void handleSuccess(int code, String message, JSONObject json, Bundle data) {
				if (code == 0) {
					JSONObject result = json.optJSONObject("data");
					if (result != null && result.has("appId")) {
						PushUtil.AppIdHolder.saveAppId(getContext(), result.optInt("appId"));
					}
					MessageStore.fetchMessages(getContext());
				}
			}

			@Override
			public void handleError(Exception error) {
			}
		};
		HttpSender.enqueueRequest(new BindDeviceRequest(context, config.getClientId(), regId,
				callback.getSuccessListener(), callback.getErrorListener()));
		PushEventLogger.logBind();
	}

	// hands every stored, not yet delivered message to the handler registered for its destination
	private void deliverMessages() {
		if (!enabled) {
			return;
		}
		for (PushMessage msg : MessageStore.getPendingMessages(context)) {
			com.peltevio.sdk.push.tracker.EventTracker tracker = eventTrackers.get(msg.appId);
			if (tracker instanceof EventTracker) {
				try {
					if (((EventTracker) tracker).handleMessage(msg, context)) {
						MessageStore.markDelivered(context, msg);
						lastReceiveTime = System.currentTimeMillis();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
