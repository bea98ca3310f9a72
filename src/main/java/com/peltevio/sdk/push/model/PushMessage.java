package com.peltevio.sdk.push.model;

import android.content.Context;

import com.peltevio.sdk.push.storage.MessageStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push message for a destination (appId: the type the app registered its handler for): its id, tag and
 * content "d" (the app's JSON, e.g. {title, description}).
 */
public class PushMessage {
	public String id;
	public String appId;
	public String tag;
	public String d;
	public long servertime;
	public boolean delivered;
	private String content;

	public int getType() {
		return 0;
	}

	public static PushMessage fromJson(JSONObject json, boolean delivered, long servertime) throws JSONException {
		PushMessage msg = new PushMessage();
		msg.id = json.getString("id");
		msg.appId = json.optString("appId", null);
		msg.tag = json.optString("tag", null);
		msg.d = json.optString("d", null);
		msg.servertime = json.optLong("time", servertime);
		msg.delivered = delivered;
		msg.content = json.toString();
		return msg;
	}

	// whether a message of this id is already in the store
	public static boolean isStored(Context context, PushMessage msg) {
		return MessageStore.hasMessage(context, msg.id);
	}

	// the content to hand to the destination's handler, null if the message has none
	public String getPayload(Context context) {
		return d;
	}

	public String getContent() {
		return content;
	}
}
