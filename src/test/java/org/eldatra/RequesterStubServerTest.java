package org.eldatra;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import okhttp3.Response;

import org.f.response.BaseResponseHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request through Requester to a product host name reaches the stub server (hosts file setting) and comes back. */
@RunWith(RobolectricTestRunner.class)
public class RequesterStubServerTest {

	@Test
	public void beaconReachesStubServer() throws Exception {
		final String id = String.valueOf(System.nanoTime());
		QueryRequest request = new QueryRequest() {
			@Override
			protected Map<String, String> getQueryParams() {
				return Collections.singletonMap("r", id);
			}

			@Override
			public String getUrl() {
				return "http://data-contrast.subcdn.com/data/contrast";
			}

			@Override
			public String getName() {
				return "beacon";
			}
		};
		Result<Integer> result = new Requester<>(RuntimeEnvironment.getApplication(), request, new BaseResponseHandler<Integer>() {
			@Override
			public Result<Integer> parseResponse(Response response) {
				return new Result<Integer>(Integer.valueOf(response.code()));
			}
		}).execute2();
		assertEquals(result.code + " " + result.error, Integer.valueOf(200), result.data);
		try (InputStream in = new URL("http://127.0.0.1/_stub/last/data-contrast.subcdn.com/data/contrast").openStream()) {
			assertEquals("r=" + id + "\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
