/*
 * Turns gateway events into stored-message changes and local broadcasts. Acknowledgements delete
 * stored messages, sync requests fetch them, and connection loss or a new message sends an action
 * broadcast with no extras.
 */
package com.peltevio.sdk.push.gcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.push.PushBroadcaster;
import com.peltevio.sdk.push.model.ServerMessage;
import com.peltevio.sdk.push.storage.MessageStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushEventDispatcher {

	private Context context;

	public PushEventDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * The payload is read as JSON with a messageId array; for {"messageId":["a","b"]}, the list a,
	 * b is passed on. An empty payload, a missing array or invalid JSON each pass null instead of
	 * an id list.
	 */
	public void ackMessages(ServerMessage msg) {
		String payload = msg.getPayload();

		if (TextUtils.isEmpty(payload)) {
			MessageStore.removeMessages(context, null);
		} else {
			try {
				JSONObject json = new JSONObject(payload);
				JSONArray msgIds = json.optJSONArray("messageId");

				if (msgIds != null) {
					List<String> ids = new ArrayList<String>();

					for (int i = 0; i < msgIds.length(); i++) {
						// optString turns non-string elements such as numbers into their text.
						ids.add(msgIds.optString(i));
					}

					MessageStore.removeMessages(context, ids);
				} else {
					MessageStore.removeMessages(context, null);
				}
			} catch (JSONException e) {
				MessageStore.removeMessages(context, null);
			}
		}
	}

	public void onConnectionLost(Bundle data) {
		PushBroadcaster.sendBroadcast(context, "com.peltevio.push.onconnlost", null);
	}

	public void onReceiveMessage() {
		PushBroadcaster.sendBroadcast(context, "com.peltevio.push.onreceivemsg", null);
	}

	public void syncMessages() {
		MessageStore.fetchMessages(context);
	}

}
