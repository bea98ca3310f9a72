/*
 * Exception for failed responses; its response field is final and set to null, so no constructor
 * sets it.
 */
package com.peltevio.sdk.push.callback;

import okhttp3.Response;

public class ResponseException extends Exception {

	public final Response response = null;

	public ResponseException() {
		super();
	}

	public ResponseException(String detailMessage) {
		super(detailMessage);
	}

	public ResponseException(Throwable throwable) {
		super(throwable);
	}

}
