/*
 * Sends one RequestSpec through OkHttp, either asynchronously with enqueue or blocking with
 * execute2. It parses the response with a ResponseHandler and, unless the request was canceled,
 * reports a RequestMetrics to every registered MetricsListener. The constructor links spec, parser
 * and metrics. It then derives a per-request client from a process-wide shared client, adding the
 * spec as an interceptor and a DNS resolver that times lookups. Both paths run prepare,
 * buildRequest and the call, then handleResponse, checking for cancellation between steps. The
 * async path also retries once after a failure when retry is enabled.
 */
package org.eldatra;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.c.a.network.NetworkUtils;
import org.app.request.RequestSpec;
import org.f.response.ResponseHandler;
import org.f.util.SessionStatStore;
import org.f.util.UserAgentBuilder;

/**
 * Fetch框架具体用于发送和获取请求的类
 */
public class Requester<T> {
    private final Context context;
    private Requester<T>.AsyncCall asyncCall;
    private boolean retryEnabled;
    private ResponseHandler<T> responseParser;
    private RequestSpec requestSpec;
    private RequestMetrics metrics;
    private OkHttpClient httpClient;
    /**
     * Shared by every Requester in the process; all access synchronizes on the list itself.
     */
    private static final List<MetricsListener> listeners = new ArrayList<>();
    private RetryListener listener;

    /**
     * Created by the first constructor call and reused afterwards; each Requester derives its own
     * client from it.
     */
    private static OkHttpClient sharedClient;
    private boolean canceled;


    public Requester(Context context, RequestSpec requestSpec, ResponseHandler<T> responseParser) {
        this(context, requestSpec, responseParser, false);
    }

    public Requester(Context context, RequestSpec requestSpec, ResponseHandler<T> responseParser,
                     boolean retryEnabled) {
        this(context, requestSpec, responseParser, retryEnabled, null);
    }

    public Requester(Context context, RequestSpec requestSpec, ResponseHandler<T> responseParser,
                     boolean retryEnabled, ClientConfigurer clientConfigurer) {
        this.context = context;
        this.retryEnabled = retryEnabled;
        this.responseParser = responseParser;
        this.requestSpec = requestSpec;
        this.metrics = new RequestMetrics(context);

        // Links the parser to the spec and registers this Requester and its metrics on the spec
        // before any client is built.
        responseParser.setRequest(requestSpec);
        requestSpec.setMonitor(this);
        requestSpec.setTracer(metrics);
        metrics.setTag(requestSpec.getName());

        if (sharedClient == null) {
            // Timeouts are 10 s to connect, 20 s per write and 30 s per read; redirects are
            // followed by OkHttp itself.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS) // 写入超时
                    .readTimeout(30, TimeUnit.SECONDS)  // 读取超时
                    .followRedirects(true)
                    .retryOnConnectionFailure(true); // 可以加个默认的重试
            try {
                sharedClient = builder.build();
            } catch (AssertionError er) {
                //构建失败时退回仅明文连接
                builder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                // With only CLEARTEXT allowed, https URLs fail on this client and on every client
                // derived from it.
                sharedClient = builder.build();
            }
        }
        // This must come after the shared-client setup because buildClient calls newBuilder on
        // sharedClient.
        httpClient = buildClient(this.requestSpec, this.metrics, clientConfigurer);
    }

    public static void addListener(MetricsListener listener) {
        // Null is ignored, and a listener equal to one already in the list is not added again.
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    private static void finishMetrics(RequestMetrics metrics, Result result) {
        Throwable e = result.error;
        //如果已经取消了，则不再记录失败信息了
        if (!metrics.isCanceled()) {
            // computeTimes runs before listeners see the metrics. The session id becomes, for
            // example, "-1_-1" for a failure without a response.
            metrics.computeTimes();
            metrics.setSessionId(result.code + "_" + result.httpCode);

            synchronized (listeners) {
                for (MetricsListener listener : listeners) {
                    listener.onMetrics(metrics);
                }
            }
        }

    }

    static boolean isErrorCode(int code) {
        return code >= 400;
    }

    static OkHttpClient buildClient(RequestSpec requestSpec, RequestMetrics metrics, ClientConfigurer clientConfigurer) {
        // newBuilder keeps the shared client's connection pool, dispatcher and timeouts. The spec
        // is added as an application interceptor, and DNS goes through MetricsDns tied to this
        // request's metrics.
        OkHttpClient.Builder builder = sharedClient.newBuilder().addInterceptor(requestSpec)
                .dns(new MetricsDns(metrics));
        if (clientConfigurer != null) {
            clientConfigurer.configure(builder);
        }
        return builder.build();
    }

    static void reportFailure(RequestSpec requestSpec, Response response, Request request, RequestMetrics metrics, Exception e) {
    }

    public Context getContext() {
        return context;
    }

    /**
     * OkHttp callback for one async request; retries counts restarts so that at most one retry
     * happens.
     */
    private class AsyncCall implements Callback {
        private boolean retryOnFail;
        private RequestSpec requestSpec;
        private Context appContext;
        private OkHttpClient client;
        private ResultCallback<T> callback;
        private int retries;
        private Call call;
        private RetryListener retryListener;

        AsyncCall(Context appContext, RequestSpec requestSpec, RetryListener retryListener,
                  OkHttpClient client, ResultCallback<T> callback, boolean retryOnFail) {
            this.callback = callback;
            this.client = client;
            this.retryOnFail = retryOnFail;
            this.appContext = appContext;
            this.requestSpec = requestSpec;
            this.retryListener = retryListener;
        }

        void start() {
            metrics.appendTrace("as0");
            try {
                checkCanceled();
                metrics.appendTrace("as1");
                Requester.this.requestSpec.prepare();
                metrics.appendTrace("as2");
                Request request = buildRequest(requestSpec);
                metrics.appendTrace("as3");
                RequestBody body = request.body();
                metrics.appendTrace("as4");
                if (body != null) {
                    // contentLength is -1 when unknown, so only a positive length is recorded.
                    long contentLength = body.contentLength();
                    if (contentLength > 0) {
                        metrics.setWaitTime(contentLength);
                    }
                }
                metrics.appendTrace("as5");
                checkCanceled();
                metrics.appendTrace("as6");
                call = client.newCall(request);
                metrics.appendTrace("as7");
                call.enqueue(this);
                metrics.appendTrace("as8");
            } catch (Exception e) {
                metrics.appendTrace("ase");
                // Errors before enqueue, a CancelException included, are wrapped in a plain
                // IOException, so onFailure sees them as ordinary failures.
                onFailure(null, new IOException(e));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            metrics.appendTrace("ase0");
            int code;
            // A retry happens once at most, only when retry is enabled, the network is connected
            // and the failure is not a CancelException. start then runs prepare and buildRequest
            // again.
            if (retryOnFail && retries < 1
                    && NetworkUtils.isNetworkConnected(appContext) && !(e instanceof CancelException)) {
                retries++;
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                start();
            } else {
                // The caller's onError runs before the error is stored, so the metrics do not yet
                // hold it inside that callback.
                if (callback != null) {
                    callback.onError(e);
                }
                metrics.setError(e);

                if(!metrics.isCanceled()) {
                    code = -1;
                    Result result = new Result(code, code, e);
                    finishMetrics(metrics, result);
                    // call is null when the failure came from start rather than from OkHttp.
                    reportFailure(Requester.this.requestSpec, null, call != null ? call.request() : null, metrics, e);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            metrics.appendTrace("asr0");
            try {
                // IOExceptions thrown in handleResponse, CancelException included, go to
                // onFailure, which may retry the request.
                handleResponse(callback, response);
            } catch (IOException e) {
                metrics.appendTrace("asre");
                onFailure(call, e);
            }

        }
    }

    private Request buildRequest(RequestSpec spec) {
        // The URL comes from the spec; the metrics keep it without its query string.
        HttpUrl url = spec.getHttpUrl();
        metrics.setUrl(url.toString());
        String userAgent = UserAgentBuilder.buildUserAgent(getContext());
        String description = spec.getDescription();
        if (description != null) {
            // For example, agent "UA" with description "list" gives "UA_list"; the same string is
            // stored as the metrics log id.
            userAgent = userAgent + "_" + description;
        }
        metrics.setLodId(userAgent);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent);
        spec.applyBody(requestBuilder);

        spec.clearInUse();
        spec.configure(context, requestBuilder);
        if (!spec.isInUse()) {
        }

        return requestBuilder.build();
    }

    /**
     * Resolves through the system DNS and records the lookup's duration and addresses in this
     * request's metrics.
     */
    static class MetricsDns implements Dns {
        private final RequestMetrics metrics;

        public MetricsDns(RequestMetrics metrics) {
            this.metrics = metrics;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                long st = SystemClock.elapsedRealtime();
                List<InetAddress> addresses =  Dns.SYSTEM.lookup(hostname);
                metrics.setDnsTime(SystemClock.elapsedRealtime() - st);
                metrics.setAddresses(addresses);
                return addresses;
            } catch (Throwable e) {
                // Any Throwable, runtime errors included, becomes an UnknownHostException with the
                // same message, so OkHttp treats it as a failed lookup; dnsTime keeps its previous
                // value.
                UnknownHostException e1 = new UnknownHostException(e.getMessage());
                throw e1;
            }
        }
    }

    /**
     * 异步执行fetch请求
     */
    public void enqueue(final ResultCallback<T> callback) {
        // The start time is stamped once, and a retry reuses it, so totalTime spans both attempts.
        metrics.markStart();
        asyncCall = new AsyncCall(context, requestSpec, listener,
                httpClient,
                callback, retryEnabled);
        asyncCall.start();
    }

    /**
     * Blocking path for worker threads: the Result is returned instead of passed to a callback,
     * and handleResponse gets no callback.
     */
    @WorkerThread
    public Result<T> execute2() {
        metrics.markStart();
        metrics.appendTrace("0");
        Result<T> result = null;
        if (retryEnabled) {

        }

        Response res = null;
        int code;
        try {
            metrics.appendTrace("1");
            checkCanceled();
            metrics.appendTrace("2");
            requestSpec.prepare();
            metrics.appendTrace("3");
            Request request = buildRequest(requestSpec);
            metrics.appendTrace("4");
            checkCanceled();
            metrics.appendTrace("5");
            res = httpClient.newCall(request).execute();
            metrics.appendTrace("6");

            if (res != null) {
                // A status of 400 or above short-circuits with code -2 and closes the response
                // without parsing it.
                code = res.code();
                if (isErrorCode(code)) {
                    result = new Result<>(-2, code);
                    reportFailure(requestSpec, res, res.request(), metrics, null);
                    res.close();
                }
            }

            if (result == null) {
                checkCanceled();

                // Success statuses go to handleResponse, which parses, closes the response and
                // reports metrics itself.
                result = handleResponse(null, res);
            }

        } catch (Exception e) {
            // Any exception, CancelException included, yields code -1 with the HTTP status, or 0
            // when no response arrived.
            result = new Result<>(-1, res != null ? res.code() : 0, e);
            // Storing a CancelException makes isCanceled true, so finishMetrics then skips
            // reporting.
            metrics.setError(e);
            reportFailure(requestSpec, res, res != null ? res.request() : null, metrics, e);
        }
        if (result != null && result.code == -1 && retryEnabled) {
        }
        // Code 0 results were already reported inside handleResponse. A null result, from a parser
        // returning null, is not reported here.
        if (result != null && result.code != 0) {
            finishMetrics(metrics, result);
        }
        return result;
    }

    public RetryListener getListener() {
        return listener;
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    Result<T> handleResponse(ResultCallback<T> callback, Response response) throws IOException {
        checkCanceled();
        ResponseBody body = response.body();
        if (body != null) {
            long cl = body.contentLength();
            // The body's content length, -1 if unknown, is stored as the connect time.
            metrics.setConnectTime(cl);
        }
        checkCanceled();
        metrics.recordResponse(response);
        // Send and response times are saved per full URL, query included, before the status is
        // examined.
        SessionStatStore.saveTimes(context, requestSpec.getHttpUrl().toString(), metrics.getSendTime(), metrics.getResponseTime());
        Result<T> result;
        int code = response.code();
        if (isErrorCode(code)) {
            result = new Result<>(-2, code);
            if (callback != null) {
                callback.onError(new HttpException("Response code is " + code));
            }
            reportFailure(requestSpec, response, response.request(), metrics, new HttpException("Response code is " + code));
        } else {
            checkCanceled();
            // The parser builds the Result, and its httpCode is then set to the real status.
            result = responseParser.parseResponse(response);
            if (result != null) {
                result.httpCode = code;
            }

            if (callback != null) {
                // onSuccess runs even for a null result or a non-zero code; reportFailure then
                // uses that code, or 999 for null.
                callback.onSuccess(result);
            }
            if (result == null || result.code != 0) {
                reportFailure(requestSpec, response, response.request(), metrics,
                        new IllegalStateException("zrc is " + ((result != null) ? result.code : 999)));
            }
        }

        try {
            response.close();
        } catch (Exception e) {
            //ignore
        }

        if (result != null) {
            finishMetrics(metrics, result);
        }
        return result;
    }

    private void checkCanceled() throws CancelException {
        if (canceled) {
            throw new CancelException();
        }
    }
}
