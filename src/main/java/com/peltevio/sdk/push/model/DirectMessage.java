package com.peltevio.sdk.push.model;

/**
 * A GCM message that carries the push messages themselves: payload is a JSON array of messages.
 */
public class DirectMessage extends PushMessage {
	private String payload;

	public DirectMessage(String payload) {
		this.payload = payload;
	}

	@Override
	public int getType() {
		return 2;
	}

	public String getPayload() {
		return payload;
	}
}
