package com.peltevio.sdk.push.model;

import android.os.Bundle;

/**
 * Reads a GCM message's data: "type" 1 = server message, 2 = direct message, and its "payload".
 */
public class MessageParser {

	public static PushMessage parse(Bundle extras) {
		String type = extras.getString("type");
		String payload = extras.getString("payload");
		if ("1".equals(type)) {
			return new ServerMessage(payload);
		} else if ("2".equals(type)) {
			return new DirectMessage(payload);
		}
		return null;
	}
}
