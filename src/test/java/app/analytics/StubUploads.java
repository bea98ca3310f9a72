package app.analytics;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * Reads what the stub server (stubs/server) stored for a host and path, waiting until one upload contains a marker.
 * While it waits the Robolectric clock runs too, so the app's delayed handler messages (on SystemClock) are delivered.
 */
public final class StubUploads {

	private StubUploads() {
	}

	public static String waitFor(String host, String path, String marker, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			String text = find(host, path, marker);
			if (text != null) {
				return text;
			}
			tick();
		}
		return null;
	}

	/** The stored upload containing the marker, or null. */
	public static String find(String host, String path, String marker) throws Exception {
		// asked each time: a stub server of another build may take over the ports meanwhile
		Path dir = uploads().resolve(host + path);
		if (Files.isDirectory(dir)) {
			List<Path> files;
			try (Stream<Path> s = Files.list(dir)) {
				files = s.sorted().collect(Collectors.toList());
			}
			for (Path f : files) {
				String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
				if (text.contains(marker)) {
					return text;
				}
			}
		}
		return null;
	}

	/** 200 ms of real time, 500 ms of the app's clock. */
	public static void tick() throws InterruptedException {
		Thread.sleep(200);
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
	}

	private static Path uploads() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/_stub/ping").openStream()) {
			String ping = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			return Paths.get(ping.substring(ping.indexOf(' ') + 1));
		}
	}
}
