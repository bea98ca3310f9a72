package server;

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
}
