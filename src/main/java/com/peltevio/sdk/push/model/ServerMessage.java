package com.peltevio.sdk.push.model;

/**
 * A GCM message from the push server about the messages it holds: payload {"messageId": [...]} lists the ids
 * the client may drop; the messages themselves are fetched from the server.
 */
public class ServerMessage extends PushMessage {
	private String payload;

	public ServerMessage(String payload) {
		this.payload = payload;
	}

	@Override
	public int getType() {
		return 1;
	}

	public String getPayload() {
		return payload;
	}
}
