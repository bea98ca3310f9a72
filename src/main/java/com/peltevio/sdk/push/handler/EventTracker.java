package com.peltevio.sdk.push.handler;

import android.content.Context;
import android.os.Bundle;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.model.PushMessage;

import org.json.JSONException;

/**
 * The app's handler for the messages of one destination (see {@link PushManager#setMessageHandler}); its events go
 * to the push logger.
 */
public abstract class EventTracker extends com.peltevio.sdk.push.tracker.EventTracker {

	public abstract boolean handleMessage(PushMessage message, Context context) throws JSONException;

	@Override
	public void logEvent(String eventName, Bundle params) {
		if (PushManager.getInstance().getLogger() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("name_s", eventName);
			if (params != null) {
				bundle.putAll(params);
			}
			PushManager.getInstance().getLogger().log(67244405, bundle);
		}
	}
}
