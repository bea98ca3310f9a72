package com.miralor.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void aFileIsTheOffersApkOnlyWithTheOffersSizeAndMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Offers.start(app, null);
        byte[] apk = "racer apk 20".getBytes(StandardCharsets.UTF_8);
        Offers.saveApkOffer(app, "com.sylatec.verify", 20, apk);
        UpdateManager manager = UpdateManager.getInstance(app);

        File good = new File(app.getCacheDir(), "good.apk");
        Files.write(good.toPath(), apk);
        assertTrue(manager.verifyFile("com.sylatec.verify", good, true));

        File tampered = new File(app.getCacheDir(), "tampered.apk");
        Files.write(tampered.toPath(), "racer apk 2X".getBytes(StandardCharsets.UTF_8));
        assertFalse(manager.verifyFile("com.sylatec.verify", tampered, false));
        assertTrue(tampered.exists());
        assertFalse(manager.verifyFile("com.sylatec.verify", tampered, true));
        assertFalse(tampered.exists());

        File truncated = new File(app.getCacheDir(), "truncated.apk");
        Files.write(truncated.toPath(), "racer apk".getBytes(StandardCharsets.UTF_8));
        assertFalse(manager.verifyFile("com.sylatec.verify", truncated, false));
    }
}
