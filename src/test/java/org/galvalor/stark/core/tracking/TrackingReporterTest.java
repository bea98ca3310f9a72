package org.galvalor.stark.core.tracking;

import static org.galvalor.stark.core.StarkTestSupport.startSdk;
import static org.galvalor.stark.core.StarkTestSupport.stored;
import static org.galvalor.stark.core.StarkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galvalor.stark.core.h.tracking.TrackingDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Tracking pixels: a failed one is kept and retried after 10 s, 60 s and 300 s, then dropped; kept ones are sent again at start. */
@RunWith(RobolectricTestRunner.class)
public class TrackingReporterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = startSdk();
    }

    private List<String> hits(String path, String marker) {
        List<String> out = new ArrayList<>();
        try {
            for (String s : stored("adserver.example", path)) {
                if (s.contains(marker)) {
                    out.add(s);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private int retryCount(String url) {
        TrackingEntry entry = TrackingManager.getInstance(activity).getPendingRecords().get(url);
        return entry == null ? -1 : entry.getRetryCount();
    }

    @Test
    public void failedPixelIsRetriedOnTheSchedule() {
        final String ad = "r" + System.nanoTime();
        final String url = "https://adserver.example/track/fail?ad=" + ad;
        TrackingReporter.INSTANCE.trackUrls(new ArrayList<>(Arrays.asList(url)), activity, null,
                TrackingReporter.INSTANCE.getImpressionType());
        assertTrue(waitFor(() -> hits("/track/fail", ad).size() == 1
                && TrackingDao.Companion.getInstance(activity).getTrackRecord(url) != null, 10000));

        long[] delays = {10000, 60000, 300000};
        for (int i = 0; i < delays.length; i++) {
            final int expected = i + 2;
            final int retries = i + 1;
            // the retry is scheduled once the failure is handled
            assertTrue(waitFor(() -> retryCount(url) == retries, 5000));
            waitFor(() -> false, 100);
            // not sent again before its delay
            ShadowSystemClock.advanceBy(Duration.ofMillis(delays[i] - 1000));
            waitFor(() -> false, 300);
            assertEquals(expected - 1, hits("/track/fail", ad).size());
            ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
            assertTrue("retry " + (i + 1), waitFor(() -> hits("/track/fail", ad).size() == expected, 10000));
            assertTrue(hits("/track/fail", ad).get(i + 1).contains("reportdelay=" + delays[i]));
        }
        // after the third retry the pixel is dropped
        assertTrue(waitFor(() -> TrackingDao.Companion.getInstance(activity).getTrackRecord(url) == null, 5000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600000));
        waitFor(() -> false, 500);
        assertEquals(4, hits("/track/fail", ad).size());
    }

    @Test
    public void keptPixelsAreSentAgainAtStart() {
        final String ad = "k" + System.nanoTime();
        final String url = "https://adserver.example/track/imp?ad=" + ad;
        TrackingDao.Companion.getInstance(activity).updateTrackRecord(
                new TrackingEntry(url, TrackingReporter.INSTANCE.getImpressionType(), System.currentTimeMillis()));
        assertNotNull(TrackingDao.Companion.getInstance(activity).getTrackRecord(url));

        TrackingManager.getInstance(activity).triggerRestore();

        assertTrue(waitFor(() -> hits("/track/imp", ad).size() == 1, 10000));
        assertTrue(hits("/track/imp", ad).get(0).contains("reportdelay=10000"));
        assertTrue(waitFor(() -> TrackingDao.Companion.getInstance(activity).getTrackRecord(url) == null, 5000));
    }
}
