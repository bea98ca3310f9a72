/*
 * Holds the callback interface through which request failures are reported as a ResponseException.
 */
package com.peltevio.sdk.push.callback;

public class ListenerHolder<T> {

	public interface ErrorListener {

		void onError(ResponseException error);
	}

}
