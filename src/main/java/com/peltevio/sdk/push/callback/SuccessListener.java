/*
 * Callback that receives a typed result plus an extra Bundle when a request succeeds.
 */
package com.peltevio.sdk.push.callback;

import android.os.Bundle;

public interface SuccessListener<T> {

	void onSuccess(T result, Bundle data);
}
