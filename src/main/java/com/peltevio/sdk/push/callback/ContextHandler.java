/*
 * Splits a raw result into a success carrying the server's error_code and error_msg fields, or an
 * error callback, and exposes the context the handler was built with.
 */
package com.peltevio.sdk.push.callback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

abstract public class ContextHandler extends BaseHandler {

	public ContextHandler(Context context) {
		super(context);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void handleResult(boolean ok, ResponseException error, JSONObject json, Bundle data) {
		if (!ok) {
			onError(error);
			return;
		}

		try {
			// Both keys must be present and convertible. A missing key or a null json throws,
			// which is routed to onError instead of onSuccess.
			int code = json.getInt("error_code");
			String message = json.getString("error_msg");

			onSuccess(code, message, json, data);
		} catch (Exception e) {
			onError(e);
		}
	}

	public abstract void onSuccess(int code, String message, JSONObject json, Bundle data);
}
