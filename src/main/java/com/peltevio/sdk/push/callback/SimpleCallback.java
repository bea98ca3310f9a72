/*
 * Final callback layer over ContextHandler that forwards the parsed success and any error to two
 * abstract methods, so callers implement only handleSuccess and handleError.
 */
package com.peltevio.sdk.push.callback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

abstract public class SimpleCallback extends ContextHandler {

	public SimpleCallback(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int code, String message, JSONObject json, Bundle data) {
		handleSuccess(code, message, json, data);
	}
	
	@Override
	public void onError(Exception error) {
		handleError(error);
	}
	
	public abstract void handleSuccess(int code, String message, JSONObject json, Bundle data);
	
	public abstract void handleError(Exception error);
	
}
