package org.app.request;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.eldatra.RequestHeaders;
import org.eldatra.RequestMetrics;
import org.eldatra.Requester;

/**
 * 一个请求的描述：地址、请求体、统一的请求头；作为拦截器记录请求发出的时刻
 */
public abstract class RequestSpec implements Interceptor {
    protected Requester monitor;
    protected RequestMetrics tracer;
    private HttpUrl httpUrl;
    private boolean inUse;

    public void setMonitor(Requester monitor) {
        this.monitor = monitor;
    }

    public void setTracer(RequestMetrics tracer) {
        this.tracer = tracer;
    }

    /**
     * 发送前解析出最终地址
     */
    public void prepare() throws IOException {
        String url = resolveUrl();
        HttpUrl parsed = url != null ? HttpUrl.parse(url) : null;
        if (parsed == null) {
            throw new IOException("Illegal url: " + url);
        }
        httpUrl = parsed;
    }

    public String resolveUrl() throws IOException {
        return getUrl();
    }

    public abstract String getName();

    public abstract String getUrl();

    public HttpUrl getHttpUrl() {
        return httpUrl;
    }

    public String getDescription() {
        return null;
    }

    public abstract void applyBody(Request.Builder builder);

    /**
     * 统一的请求头（隐私授权状态）
     */
    public void configure(Context context, Request.Builder builder) {
        RequestHeaders.addHeaders(context, builder);
        inUse = true;
    }

    public void clearInUse() {
        inUse = false;
    }

    public boolean isInUse() {
        return inUse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (tracer != null) {
            tracer.markRequest();
        }
        return chain.proceed(chain.request());
    }
}
