package com.miralor.download;

import android.content.Context;

import com.miralor.NoxConfig;
import com.miralor.NoxSdk;
import com.miralor.core.SplashManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.bridevo.coreservice.CoreService;
import org.bridevo.preferences.PreferenceService;
import org.bridevo.preferences.RemotePrefs;
import org.dorravio.api.CloudFacade;
import org.velraria.DigestUtils;

/** Test set-up: the SDKs started as SylaTecInitProvider starts them, and offers stored as the cloud update stores them. */
public final class Offers {
    private Offers() {
    }

    /**
     * Each test is a new start of the app, while a test class's JVM holds on to what its last test set up once per
     * process: the prefs store bound to the last app and NoxSdk's init flag. The store is bound to this app at once,
     * as the last test's background work may still reach it and would bind it to the last app again.
     */
    public static void newProcess(Context app) throws ReflectiveOperationException {
        Field store = RemotePrefs.class.getDeclaredField("prefsStub");
        store.setAccessible(true);
        Constructor<PreferenceService> bound = PreferenceService.class.getDeclaredConstructor(Context.class);
        bound.setAccessible(true);
        store.set(null, bound.newInstance(app));
        Field initialized = NoxSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    /** Starts cloud and Nox with a config like the provider's, giving the downloader (null: like the provider). */
    public static NoxConfig start(android.app.Application app, final AbstractDownloader downloader) throws ReflectiveOperationException {
        newProcess(app);
        CloudFacade.init(app);
        CoreService.init(app);
        NoxConfig config = new NoxConfig() {
            @Override
            public int getNotificationIconRes() {
                return android.R.drawable.stat_sys_download_done;
            }

            @Override
            public String getOfficialUrl() {
                return null;
            }

            @Override
            public AbstractDownloader getDownloader() {
                return downloader;
            }
        };
        SplashManager.getInstance().init(app, config);
        return config;
    }

    /** Stores an apk offer (mode 4: the apk is fetched when the user installs) whose file has these bytes. */
    public static DownloadInfo saveApkOffer(Context context, String pkg, int versionCode, byte[] apk) {
        DownloadInfo info = new DownloadInfo(pkg, "2.0", versionCode, "Update", 0, DigestUtils.digestBytes(apk), "4",
                "https://game-center.example/apk/" + pkg + ".apk", "", "", "", "", "A new version", "", "", "Racer", "",
                "Install", apk.length, System.currentTimeMillis());
        DownloadInfoStore.saveInfo(context, info);
        return info;
    }
}
