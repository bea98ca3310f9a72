/*
 * Collects per-request data (URL, sizes, DNS and response timings, network type, error and a step
 * trace) that Requester fills in as a request runs and hands to MetricsListeners. Spans measured
 * from markStart use SystemClock.elapsedRealtime. Send and response spans use wall-clock millis to
 * match OkHttp's sentRequestAtMillis and receivedResponseAtMillis. A timing still at -1 means the
 * step that sets it never ran.
 */
package org.eldatra;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Response;

import org.c.a.network.NetworkUtils;

/**
 * 作为通讯结果的一些基础数据
 */
public class RequestMetrics {
    private final Context context;
    private String lodId;
    private String tag = "zeus";

    /**
     * Requester overwrites this with the result code and the HTTP code joined by an underscore,
     * such as "-2_404".
     */
    private String sessionId = String.valueOf(0);
    private String url;

    /**
     * Holds the request body's content length in bytes, not a duration; it stays -1 until
     * setWaitTime stores a value.
     */
    private long waitTime = -1;
    private long connectTime = -1;
    private long sendTime = -1;
    private long responseTime = -1;
    private long totalTime = -1;

    private List<InetAddress> addresses;

    private boolean finished;

    private int networkType;//网络类型

    private Throwable error;
    private long startElapsed = -1;
    private long requestTime = -1;
    private long queueTime = -1;

    private long startWall = -1;
    private long requestWall = -1;
    private long totalElapsed = -1;

    private long sentElapsed = -1;

    private long dnsTime;//请求域名到获取IP时间
    /**
     * Byte length of the whole URL given to setUrl, query string included; -1 until then.
     */
    private int bodySize = -1;
    private StringBuilder trace = new StringBuilder();

    public RequestMetrics(Context context) {
        this.context = context;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public int getNetworkType() {
        return networkType;
    }

    public long getTotalElapsed() {
        return totalElapsed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (url != null) {
            bodySize = url.getBytes().length;
            if (url.contains("?")) {
                this.url = url.substring(0, url.indexOf('?'));
            } else {
                this.url = url;
            }
        }
    }

    public long getTotalSize() {
        // Fields still at -1 count as zero, so a bodySize of 14 with no request body gives 14.
        return Math.max(0, bodySize) + Math.max(0, waitTime);
    }

    public void setWaitTime(long waitTime) {
        // A value is kept only while the field is at most 0, so a retry cannot replace the first
        // attempt's length.
        if (this.waitTime <= 0) {
            this.waitTime = waitTime;
        }
    }

    public void markStart() {
        startElapsed = SystemClock.elapsedRealtime();
        startWall = System.currentTimeMillis();
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setAddresses(List<InetAddress> addresses) {
        this.addresses = addresses;
    }

    public String getLodId() {
        return lodId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public final void computeTimes() {
        // totalTime runs from markStart and totalElapsed from recordResponse. sendTime falls back
        // to the wall time since markRequest when recordResponse never filled it.
        if (startElapsed > 0) {
            totalTime = SystemClock.elapsedRealtime() - startElapsed;
        }
        if (sentElapsed >= 0) {
            totalElapsed = SystemClock.elapsedRealtime() - sentElapsed;
        }
        if (sendTime == -1 && requestWall > 0) {
            sendTime = System.currentTimeMillis() - requestWall;
        }
    }

    public void markRequest() {
        requestWall = System.currentTimeMillis();
        if (startElapsed > 0) {
            requestTime = SystemClock.elapsedRealtime() - startElapsed;
        }
        networkType = NetworkUtils.getNetworkType(context);
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(long queueTime) {
        this.queueTime = queueTime;
    }

    public void recordResponse(Response response) {

        long sentMs = response.sentRequestAtMillis();

        // Both timestamps come from OkHttp. sendTime is updated only if markRequest ran; otherwise
        // it keeps its earlier value.
        responseTime = response.receivedResponseAtMillis() - sentMs;
        if (requestWall > 0) {
            sendTime = sentMs - requestWall;
        }
        sentElapsed = SystemClock.elapsedRealtime();
        String logId = response.headers().get("lodId");
        // A non-empty lodId response header replaces the User-Agent string that buildRequest
        // stored with setLodId.
        if (!TextUtils.isEmpty(logId)) {
            lodId = logId;
        }
    }

    @Override
    public String toString() {
       return super.toString();
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public void setLodId(String lodId) {
        this.lodId = lodId;
    }

    public void markFinished() {
        finished = true;
    }

    public void appendTrace(String str) {
        // Entries take the form name/millis and are joined by '_', for example
        // "as0/1000_as1/1003".
        if (trace.length() > 0) {
            trace.append('_');
        }
        trace.append(str).append('/').append(System.currentTimeMillis());
    }

    public boolean isCanceled() {
        return error instanceof CancelException;
    }

}
