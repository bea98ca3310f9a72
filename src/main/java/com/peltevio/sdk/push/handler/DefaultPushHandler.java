package com.peltevio.sdk.push.handler;

import android.content.Context;
import android.os.Bundle;

import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.util.EventDispatcher;

/**
 * What every message gets after the app's handler: the "shown" event for its destination.
 */
public class DefaultPushHandler {

	public static void handle(Context context, PushMessage message) {
		if (message != null) {
			Bundle bundle = new Bundle();
			bundle.putString("push_message_key", message.getContent());
			EventDispatcher.logEvent(context, String.valueOf(message.appId), "push_message_show", bundle, message.tag);
		}
	}
}
