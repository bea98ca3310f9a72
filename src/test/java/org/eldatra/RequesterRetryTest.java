package org.eldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

import org.f.response.BaseResponseHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4 (asynchronous side) and the retry rule: enqueue reports to the callback and to the metrics listeners; a request
 * made with retry enabled that fails is retried once (RetryListener.onRetry) before the callback gets the error.
 */
@RunWith(RobolectricTestRunner.class)
public class RequesterRetryTest {

    private static QueryRequest request(final String url) {
        return new QueryRequest() {
            @Override
            protected Map<String, String> getQueryParams() {
                return Collections.singletonMap("q", "1");
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getName() {
                return "retry_test";
            }
        };
    }

    private static final class CodeParser extends BaseResponseHandler<Integer> {
        @Override
        public Result<Integer> parseResponse(Response response) {
            return new Result<>(response.code());
        }
    }

    @Test
    public void failedRequestIsRetriedOnceThenReportsError() throws Exception {
        final AtomicInteger retries = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] error = new Exception[1];
        final RequestMetrics[] seen = new RequestMetrics[1];
        final CountDownLatch measured = new CountDownLatch(1);
        Requester.addListener(new MetricsListener() {
            @Override
            public void onMetrics(RequestMetrics metrics) {
                if ("retry_test".equals(metrics.getTag())) {
                    seen[0] = metrics;
                    measured.countDown();
                }
            }
        });
        Requester<Integer> requester = new Requester<>(RuntimeEnvironment.getApplication(),
                request("http://127.0.0.1:9/none"), new CodeParser(), true);
        requester.setListener(new NoopListener() {
            @Override
            public void onRetry() {
                retries.incrementAndGet();
            }
        });
        requester.enqueue(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
                done.countDown();
            }
        });

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertTrue(measured.await(5, TimeUnit.SECONDS));
        assertEquals(1, retries.get());
        assertTrue(error[0] != null);
        assertEquals("-1_-1", seen[0].getSessionId());
    }
}
