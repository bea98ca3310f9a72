/*
 * Callback pair that a download task calls once, on success or on final failure.
 */
package org.dorravio.library.cache.callback;

public interface DownloadCallback {

	void onSuccess();

	void onFailure();

}
