package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sylatec.library.ACB;
import com.sylatec.library.BuildConfig;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.zip.InflaterInputStream;
import java.io.ByteArrayInputStream;
import android.util.Base64;

import app.database.EventCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.util.PrefsStore;
import org.dorravio.api.CloudFacade;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

/** Analytics as the init provider starts it: events, status and counts reach the stub server decoded, or stay when refused. */
@RunWith(RobolectricTestRunner.class)
public class EventHubPipelineTest {
	private static final String HOST = "analytics-statistics.sdk-vendor.example";
	private static final String PATH = "/v4/r/w";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the installed APK's version (BuildConfig), which the test manifest does not carry
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = BuildConfig.VERSION_NAME;
		CloudFacade.init(app);
		EventHub.init(app);
		EventHub.configure(app, ACB.class);
	}

	private static void waitInitialized() throws InterruptedException {
		// started, and no upload in flight (an event arriving meanwhile waits for the next trigger)
		for (int i = 0; i < 50 && (!AnalyticsTracker.getInstance().isInitialized()
				|| AnalyticsTracker.getInstance().getDispatcher().getEventSender().isUploading()); i++) {
			StubUploads.tick();
		}
	}

	@Test
	public void configureStartsTheServiceWithTheModule() throws Exception {
		assertNotNull(AnalyticsManager.getService(app));
		waitInitialized();
		assertTrue(AnalyticsTracker.getInstance().isInitialized());
		assertEquals(BuildConfig.ALEX_URL, AnalyticsTracker.getInstance().getConfig().getServerUrl());
	}

	@Test
	public void trackedEventIsUploadedDecodedAndRemoved() throws Exception {
		waitInitialized();
		String marker = "lvl-" + System.nanoTime();
		Bundle b = new Bundle();
		b.putString("level_s", marker);
		EventHub.getModuleTracker("GameOpe").trackWithData(84048501, b);

		String upload = StubUploads.waitFor(HOST, PATH, marker, 20000);
		assertNotNull("upload not received", upload);
		assertTrue(upload, upload.contains("\"id\":84048501"));
		assertTrue(upload, upload.contains("\"module\":\"GameOpe\""));

		StubUploads.tick();
		for (AppEvent e : AnalyticsTracker.getInstance().getDispatcher().getEventStore().loadAllUnuploadedEvents(false)) {
			assertTrue("uploaded event still stored", e.getEventName() != 84048501);
		}
	}

	@Test
	public void statusIsCollectedAndUploaded() throws Exception {
		waitInitialized();
		final String marker = "st-" + System.nanoTime();
		EventHub.addStatusCollector(new EventHub.EventListener() {
			@Override
			public void onCollectStatus(Bundle bundle) {
				bundle.putString("marker_s", marker);
			}
		});
		EventHub.reportStatus();

		String upload = StubUploads.waitFor(HOST, PATH, marker, 25000);
		assertNotNull("status not received", upload);
		assertTrue(upload, upload.contains("\"name\":\"ALEX_STATES\""));
	}

	@Test
	public void countedEventsAreReportedAsCounts() throws Exception {
		waitInitialized();
		String name = "cnt" + System.nanoTime();
		EventHub.getDefault().countEvent(name);
		StubUploads.tick();
		EventCounter.scheduleReport();

		String upload = StubUploads.waitFor(HOST, PATH, name, 20000);
		assertNotNull("count not received", upload);
		assertTrue(upload, upload.contains("\"id\":67297397"));
	}

	@Test
	public void uploadRefusedByTheServerKeepsTheEvents() throws Exception {
		waitInitialized();
		// a public key the server does not hold (as if a newer one had been cached): the server cannot decrypt
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		Files.write(new File(app.getFilesDir(), "alex_public_key").toPath(), g.generateKeyPair().getPublic().getEncoded());
		String marker = "kept-" + System.nanoTime();
		Bundle b = new Bundle();
		b.putString("level_s", marker);
		EventHub.getModuleTracker("GameOpe").trackWithData(84048757, b);

		boolean kept = false;
		for (int i = 0; i < 100 && !kept; i++) {
			StubUploads.tick();
			if (PrefsStore.getInt("u_e_f_c", 0) > 0) {
				for (AppEvent e : AnalyticsTracker.getInstance().getDispatcher().getEventStore().loadAllUnuploadedEvents(false)) {
					kept |= paramsOf(e).contains(marker);
				}
			}
		}
		new File(app.getFilesDir(), "alex_public_key").delete();
		assertTrue("refused upload did not keep the event", kept);
	}

	private static String paramsOf(AppEvent e) throws Exception {
		byte[] z = Base64.decode(e.getEventValue(), Base64.NO_WRAP);
		return new String(new InflaterInputStream(new ByteArrayInputStream(z)).readAllBytes(), "UTF-8");
	}
}
