/*
 * Adds a timestamp fixed on first use and a pass-through success callback to BaseRequest, for
 * requests that return ResultData. It sends no extra headers and takes its encoding from the
 * shared static default unless a subclass overrides it.
 */
package com.peltevio.sdk.push.request;

import android.content.Context;
import android.os.Bundle;

import com.peltevio.sdk.push.callback.ListenerHolder.ErrorListener;
import com.peltevio.sdk.push.callback.ResultData;
import com.peltevio.sdk.push.callback.SuccessListener;

import java.util.Map;

public abstract class TimedRequest extends BaseRequest<ResultData> implements SuccessListener<ResultData> {
    private long timestamp = -1;

    public TimedRequest(Context context, int method, String url, SuccessListener<ResultData> listener, ErrorListener errorListener) {
        super(context, method, url, listener, errorListener);
    }

    // Fixed on first use so every payload of this request carries the same time
    protected long getTimestamp() {
        // -1 means unset. The first call records the current time in milliseconds, and later calls
        // return that same value.
        if (this.timestamp < 0) {
            this.timestamp = System.currentTimeMillis();
        }
        return this.timestamp;
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        return null;
    }

    @Override
    protected String getEncoding() {
        return contentEncoding;
    }

    @Override
    public void onSuccess(ResultData data, Bundle extra) {
        if (this.listener != null) {
            this.listener.onSuccess(data, extra);
        }
    }
}
