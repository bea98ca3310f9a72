/*
 * Sends a throttled heartbeat POST carrying package, device, client and build details.
 * scheduleCheck applies a five-minute in-memory gate, then after a 4-second Bolts delay runs
 * reportIfDue on the shared executor. reportIfDue applies a persisted two-hour gap, a network
 * check and a percentage sampling bucket before it builds the parameter map. postReport then
 * queues a request whose response is parsed as true and whose callbacks do nothing.
 */
package app.beacon;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.Map;

import app.analytics.ThreadPools;
import org.zenlatec.analytics.AppConfig;
import org.zenlatec.analytics.util.PrefsStore;
import org.velraria.Bucket;
import org.velraria.DeviceInfo;
import org.velraria.NibbleUtils;
import org.c.a.network.NetworkUtils;
import org.dorravio.api.prop.SimpleProperties;
import org.eldatra.QueryRequest;
import org.eldatra.Requester;
import org.eldatra.Result;
import org.eldatra.ResultCallback;
import org.f.response.BaseResponseHandler;

/**
 * 每两个小时最多发送一次当前应用的基本信息（心跳）。
 */

public class HeartbeatSender {

    private static final String PREFS_NAME = NibbleUtils.decodeBytes(new byte[]{});
    private static final String COUNT_KEY = NibbleUtils.decodeBytes(new byte[]{});
    private final static String URL_KEY = NibbleUtils.decodeBytes(new byte[]{});
    private static final String BRAND_URL = NibbleUtils.decodeBytes(new byte[]{});
    private static final String DEFAULT_URL = NibbleUtils.decodeBytes(new byte[]{});


    /**
     * Elapsed-realtime of the last accepted scheduleCheck call, shared by every caller in the
     * process. It lives only in memory, so it starts at 0 in each new process.
     */
    private static long lastRunTime = 0;

    public static void scheduleCheck(Context context, AppConfig config) {
        // elapsedRealtime is monotonic and ignores wall-clock changes. Calls within 300000 ms (5 ×
        // 60 × 1000) of the last accepted one return at once. The stamp is set before the delayed
        // work runs, so a report that later bails out still uses up the window.
        if (SystemClock.elapsedRealtime() - lastRunTime < 5 * 60 * 1000) {
            return;
        }
        lastRunTime = SystemClock.elapsedRealtime();

        // The 4000 ms delay moves the work off the caller. continueWith runs then() on
        // ThreadPools.defaultExecutor, and then() forwards to runReport.
        Task.delay(4000).continueWith(new Continuation<Void, Void>() {
            public Void runReport(Task<Void> task) {
                reportIfDue(context, config);
                return null;
            }

            @Override
            public Void then(Task task) {
                return runReport(task);
            }
        }, ThreadPools.defaultExecutor);
    }

    private static void reportIfDue(Context context, AppConfig config) {
        if (config == null || context == null) {
            return;
        }
        // Wall-clock time of the last heartbeat attempt, persisted so the two-hour gap survives
        // restarts. It is 0 when no attempt has been made.
        long lastHeartBeatTime = PrefsStore.getLong("", 0);
        long currentTime = System.currentTimeMillis();
        // Skips only when less than 7200000 ms (2 h) have passed going forward. If the stored time
        // lies in the future, for example after the clock moved back, the first test fails and the
        // report goes ahead. Example: with last=1000 and now=7201000 the gap is 7200000, which is
        // not < 7200000, so the report continues.
        if (currentTime > lastHeartBeatTime && currentTime - lastHeartBeatTime < 2 * 60 * 60 * 1000) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {//network is not available.
            return;
        }
        // The time is stored before the sampling check, so a device outside the bucket also waits
        // another two hours before it tries again.
        PrefsStore.putLong("", currentTime);
        SimpleProperties properties = new SimpleProperties(context, PREFS_NAME);
        // The sampling percentage defaults to 10. Values ≤ 0 turn reporting off, and values above
        // 100 are clamped to 100.
        int percentRange = properties.getInt(COUNT_KEY, 10);
        if (percentRange <= 0) {
            return;
        }
        if (percentRange > 100) {
            percentRange = 100;
        }

        // Asks Bucket whether this device falls between 100 - percentRange and 100. With the
        // default of 10 that range is 90 to 100.
        boolean needReport = Bucket.isInPercentRange(context, 100 - percentRange, 100);
        if (needReport) {
            // A URL stored in the properties overrides the built-in ones. The fallback is chosen
            // by config.isBrandWithA().
            String url = properties.get(URL_KEY, config.isBrandWithA() ? BRAND_URL : DEFAULT_URL);
            HashMap<String, String> params = new HashMap<>(4);
            params.put("pkg", context.getPackageName());
            params.put("", String.valueOf(System.currentTimeMillis()));
            params.put("", DeviceInfo.getAndroidId(context));
            params.put("", config.getClientID());
            params.put("", config.getOldClientID());
            params.put("", config.getChannel());
            params.put("", config.getVersionCode() + "");
            params.put("", config.getVersionName());
            params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
            //sdk版本,sdkversion
            postReport(context, url, params);
        }
    }

    private static void postReport(Context context, String url, @Nullable HashMap<String, String> params) {
        // Nothing is sent when context is null or the URL is empty.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // PostRequest copies the map, so later changes to params do not reach the request.
        PostRequest request = new PostRequest(url, params);

        // Both outcomes are ignored. The stored heartbeat time was already advanced, so a failed
        // send is not retried before the next two-hour window.
        new Requester<>(context, request, new BooleanResponseParser()).enqueue(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Turns any received response into a true result without reading the body.
     */
    private static class BooleanResponseParser extends BaseResponseHandler<Boolean> {

        @Override
        public Result<Boolean> parseResponse(okhttp3.Response response) {
            return new Result<>(true);
        }
    }

    /**
     * Request with a fixed URL and its own copy of the parameters, exposed as query parameters. A
     * null map becomes an empty one.
     */
    private static class PostRequest extends QueryRequest {

        private final String url;
        private HashMap<String, String> params;

        PostRequest(String url, HashMap<String, String> p) {
            this.url = url;
            if (p == null) {
                params = new HashMap<>();
            } else {
                params = new HashMap<>(p);
            }
        }

        @Override
        protected Map<String, String> getQueryParams() {
            return params;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName() {
            return "";
        }
    }
}
