package org.galvalor.stark.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dorravio.api.CloudFacade;
import org.galvalor.stark.openapi.StarkAdConfig;
import org.galvalor.stark.openapi.StarkConfig;
import org.galvalor.stark.openapi.StarkEventsReporter;
import org.galvalor.stark.openapi.StarkSdk;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The game's part for the stark core tests: starts the ad SDK as the game does, records its stats, reads the stub server. */
public final class StarkTestSupport {
    public static final String UNITY_INTERSTITIAL = "org.galvalor.stark.unity.adapter.UnityInterstitial";
    public static final String VUNGLE_REWARD = "org.galvalor.stark.vungle.adapter.VungleRewardAd";

    /** Stats events as the reporter got them: {event id, params}. */
    public static final List<Object[]> EVENTS = new ArrayList<>();

    private StarkTestSupport() {
    }

    public static Activity startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (EVENTS) {
            EVENTS.clear();
        }
        StarkEventsReporter.init(new StarkEventsReporter.IEventsReporter() {
            @Override
            public void logEvent(Context context, int eventType, Bundle params) {
                synchronized (EVENTS) {
                    EVENTS.add(new Object[]{eventType, new Bundle(params)});
                }
            }

            @Override
            public void logEventThenFlush(Context context, int eventType, Bundle params) {
                logEvent(context, eventType, params);
            }
        });
        // the host starts the cloud config before the ad SDK (SylaTecInitProvider)
        CloudFacade.init(app);
        if (!StarkSdk.isInitialized()) {
            StarkSdk.init(app, new StarkConfig.Builder()
                    .setAdConfig(new StarkAdConfig.Builder().setAppId("sylatec.game").setAppVersionName("1.0.0.1001").build())
                    .setAdapterNames(Arrays.asList(UNITY_INTERSTITIAL, VUNGLE_REWARD))
                    .build(), app.getPackageName());
        }
        StarkCore.context = app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarkSdk.initActivityAdapters(activity, new String[]{UNITY_INTERSTITIAL});
        StarkSdk.dispatchResume(activity);
        waitFor(() -> UnityAds.isInitialized() && Vungle.isInitialized(), 5000);
        return activity;
    }

    /** Runs the main looper until the condition holds (background work runs on its own threads meanwhile). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static List<Bundle> events(int eventId) {
        List<Bundle> out = new ArrayList<>();
        synchronized (EVENTS) {
            for (Object[] e : EVENTS) {
                if ((Integer) e[0] == eventId) {
                    out.add((Bundle) e[1]);
                }
            }
        }
        return out;
    }

    /** What the stub server stored for a host and path, oldest first. */
    public static List<String> stored(String host, String path) throws Exception {
        Path dir = uploads().resolve(host + path);
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            List<Path> files = s.sorted().collect(Collectors.toList());
            List<String> out = new ArrayList<>();
            for (Path f : files) {
                out.add(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
            }
            return out;
        }
    }

    private static Path uploads() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1/_stub/ping").openStream()) {
            String ping = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return Paths.get(ping.substring(ping.indexOf(' ') + 1));
        }
    }
}
