package com.peltevio.sdk.push;

import android.content.Context;

import org.dorravio.api.prop.PlainProperties;

/**
 * The push SDK's settings from push_sdk.prop (cloud file or asset), with defaults.
 */
public class PushSdkProp extends PlainProperties {

	private static PushSdkProp sProp;

	private PushSdkProp(Context context) {
		super(context, "push_sdk.prop");
	}

	public static PushSdkProp getInstance(Context context) {
		if (sProp == null) {
			synchronized (PushSdkProp.class) {
				if (sProp == null) {
					sProp = new PushSdkProp(context.getApplicationContext());
				}
			}
		}
		return sProp;
	}

	// base url of the push server, ends with "/"
	public String getServerUrl() {
		String url = get("push.server.url", "https://push.sdk.example/");
		return url.endsWith("/") ? url : url + "/";
	}

	// GCM sender id the app registers with
	public String getSenderId() {
		return get("push.gcm.sender.id", "sylatec-push");
	}

	// stored messages older than this many days (by server time) are dropped; 0 keeps them
	public int getMessageExpireDays() {
		return getInt("push.msg.expire.days", 7);
	}
}
