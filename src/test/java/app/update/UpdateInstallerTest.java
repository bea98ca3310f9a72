package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.action.PendingIntents;

import com.miralor.NoxResourceIds;
import com.miralor.data.NoxInfo;
import com.miralor.data.NoxInfoStore;
import com.miralor.download.DownloadInfoStore;
import com.miralor.download.Offers;
import com.miralor.download.QueuedDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bridevo.preferences.RemotePrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateInstallerTest {
    private static final byte[] APK = "racer apk 20".getBytes(StandardCharsets.UTF_8);
    private Application app;
    private QueuedDownloader downloader;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        downloader = new QueuedDownloader();
        Offers.start(app, downloader);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    private Intent nextInstaller() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    @Test
    public void aTapOnInstallWithTheDownloadedVerifiedFileStartsTheInstaller() throws Exception {
        Offers.saveApkOffer(app, "com.sylatec.tap", 20, APK);
        File apk = new File(app.getCacheDir(), "tap.apk");
        Files.write(apk.toPath(), APK);
        downloader.put(7L, apk);
        RemotePrefs.commitLong(app, DownloadInfoStore.keyFor("com.sylatec.tap"), "id", 7L);
        NoxInfo info = NoxInfoStore.find(app, "com.sylatec.tap").first;

        PendingIntents.forInstall(app, info, 1L, "auto").send();

        assertEquals(Uri.fromFile(apk), nextInstaller().getData());
        TextView toastTitle = ShadowToast.getLatestToast().getView().findViewById(NoxResourceIds.IdIds.nox_az_toast_title);
        assertEquals("Racer is ready to install", toastTitle.getText().toString());
    }

    @Test
    public void withoutTheFileItAsksForStorageDownloadsVerifiesAndInstalls() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Offers.saveApkOffer(app, "com.sylatec.fetch", 20, APK);
        NoxInfo info = NoxInfoStore.find(app, "com.sylatec.fetch").first;

        assertFalse(new UpdateInstaller(info, false, "manual").installOrPrompt(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        long id = RemotePrefs.getLong(app, DownloadInfoStore.keyFor("com.sylatec.fetch"), "id", -1L);
        assertEquals("https://game-center.example/apk/com.sylatec.fetch.apk", downloader.urls.get(id));

        downloader.finish(id, APK);
        assertEquals(Uri.fromFile(downloader.files.get(id)), nextInstaller().getData());
    }
}
