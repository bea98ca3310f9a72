/*
 * Adapts the two listener interfaces to one abstract handler. The success listener passes the
 * result's JSON to handleResult as an ok result with no error, and the error listener sends the
 * failure straight to onError. Subclasses decide what a result means and share the context stored
 * at construction.
 */
package com.peltevio.sdk.push.callback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

abstract public class BaseHandler {

	protected Context context = null;

	private SuccessListener<ResultData> successListener = new SuccessListener<ResultData>() {

		@Override
		public void onSuccess(ResultData result, Bundle data) {
			// The result must not be null here, since its json field is read directly; the Bundle
			// is passed through unchanged.
			BaseHandler.this.handleResult(true, null, result.json, data);
		}
	};

	private ListenerHolder.ErrorListener errorListener = new ListenerHolder.ErrorListener() {

		@Override
		public void onError(ResponseException error) {
			BaseHandler.this.onError(error);
		}
	};

	public BaseHandler(Context context) {
		this.context = context;
	}

	public SuccessListener<ResultData> getSuccessListener() {
		return successListener;
	}

	public ListenerHolder.ErrorListener getErrorListener() {
		return errorListener;
	}

	public abstract void handleResult(boolean ok, ResponseException error, JSONObject json, Bundle data);
	
	public abstract void onError(Exception error);

}
