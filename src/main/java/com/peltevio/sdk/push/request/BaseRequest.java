/*
 * Base class for requests whose subclasses supply the body bytes, the content encoding and any
 * extra headers. getBody passes buildPayload through ContentEncoder for the subclass encoding.
 * getHeaders turns buildHeaderMap into OkHttp Headers, so forming one request takes both calls.
 * The URL, listeners, a type code and an extras bundle are kept for callers through getters and
 * setters.
 */
package com.peltevio.sdk.push.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.push.callback.ListenerHolder.ErrorListener;
import com.peltevio.sdk.push.callback.SuccessListener;
import com.peltevio.sdk.push.support.ClientInfoEncoder;
import com.peltevio.sdk.push.support.ContentEncoder;
import com.peltevio.sdk.push.support.UserAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

public abstract class BaseRequest<T> {
    protected Context context = null;
    private String url = null;
    protected SuccessListener<T> listener = null;
    /**
     * Starts at -1, and the constructor sets it to -1 again. The method argument is not stored.
     */
    private int type = -1;
    /**
     * Never changed in this class, so getBody encodes whenever an encoding is set.
     */
    private boolean compress = true;
    private ErrorListener callback = null;
    private Bundle extras = new Bundle();

    public abstract byte[] buildPayload();

    /**
     * Static, so it is shared by every request in the process. TimedRequest returns it as its
     * default encoding.
     */
    public static String contentEncoding = null;

    public BaseRequest(Context context, int method, String url, SuccessListener<T> listener, ErrorListener errorListener) {
        setUrl(url);
        // Keeps the application context, so holding a request does not keep an Activity passed in
        // alive.
        this.context = context.getApplicationContext();
        setListener(listener);
        setCallback(errorListener);
        setType(-1);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ErrorListener getCallback() {
        return this.callback;
    }

    public void setCallback(ErrorListener callback) {
        this.callback = callback;
    }

    public SuccessListener<T> getListener() {
        return this.listener;
    }

    public void setListener(SuccessListener<T> listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Encodes the payload with the request's content encoding when one is set
    public byte[] getBody() {
        // buildPayload runs again on each getBody call. When no encoding is set, the raw bytes are
        // returned.
        if (!this.compress || TextUtils.isEmpty(getEncoding())) {
            return buildPayload();
        }
        return ContentEncoder.getInstance(getEncoding()).encode(buildPayload());
    }

    public boolean isCompress() {
        return this.compress;
    }

    public String getCharset() {
        return "UTF-8";
    }

    /**
     * Returns null only when the header map is null or empty. Entries with empty names are
     * skipped, and set replaces any earlier value under the same name.
     */
    public Headers getHeaders() {
        Headers headers = null;
        Map<String, String> map = buildHeaderMap();
        if (map != null && map.size() > 0) {
            Set<String> headerKeys = map.keySet();
            if (headerKeys != null && headerKeys.size() > 0) {
                Headers.Builder headersBuilder = new Headers.Builder();
                for (String headerKey : headerKeys) {
                    if (!TextUtils.isEmpty(headerKey)) {
                        headersBuilder.set(headerKey, map.get(headerKey));
                    }
                }
                headers = headersBuilder.build();
            }
        }
        return headers;
    }

    /**
     * User-Agent and X-version are always present. The two encoding headers are added when any
     * encoding is set, and Content-Encoding is always gzip. Extra headers are merged last, so they
     * override these defaults.
     */
    public Map<String, String> buildHeaderMap() {
        Map<String, String> map = new HashMap();
        map.put("User-Agent", UserAgent.getUserAgent());
        map.put("X-version", ClientInfoEncoder.buildClientInfoParams());
        if (!TextUtils.isEmpty(getEncoding())) {
            map.put("Accept-Encoding", ContentEncoder.getAcceptEncoding());
            map.put("Content-Encoding", "gzip");
        }
        if (getExtraHeaders() != null) {
            map.putAll(getExtraHeaders());
        }
        return map;
    }

    protected abstract Map<String, String> getExtraHeaders();

    protected abstract String getEncoding();

    public Bundle getExtras() {
        return this.extras;
    }
}
