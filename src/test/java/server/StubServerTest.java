package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product's host names reach the stub server (its own JVM, started by the build) from inside Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

	@Test
	public void httpsToProductHostsReachesStubServer() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://collector.example/_stub/ping").openConnection();
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("stub-server"));
		}
		try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://adserver.example/_stub/ping").build()).execute()) {
			assertTrue(r.body().string().startsWith("stub-server"));
		}
	}

	@Test
	public void beaconIsStoredAndReadBack() throws Exception {
		String id = String.valueOf(System.nanoTime());
		OkHttpClient client = new OkHttpClient();
		try (Response r = client.newCall(new Request.Builder().url("http://data-contrast.subcdn.com/data/contrast?p=com.test&r=" + id).build()).execute()) {
			assertEquals(200, r.code());
		}
		try (Response r = client.newCall(new Request.Builder().url("http://127.0.0.1/_stub/last/data-contrast.subcdn.com/data/contrast").build()).execute()) {
			assertEquals("p=com.test\nr=" + id + "\n", r.body().string());
		}
	}
}
