package app.throttle2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miralor.data.NoxInfo;
import com.miralor.data.NoxInfoStore;
import com.miralor.download.Offers;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogThrottleTest {

    private static NoxInfo offer(Application app, String pkg) {
        Offers.saveApkOffer(app, pkg, 20, "apk".getBytes(StandardCharsets.UTF_8));
        return NoxInfoStore.find(app, pkg).first;
    }

    @Test
    public void theDialogWaitsItsIntervalAndIsShownAtMostTheConfiguredTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Offers.start(app, null);
        NoxInfo info = offer(app, "com.sylatec.throttle.dialog");

        assertTrue(DialogThrottle.shouldShow(app, info));
        DialogThrottle.recordDialogTime(app, info);
        assertFalse(DialogThrottle.shouldShow(app, info));   // within the day

        NoxInfo counted = offer(app, "com.sylatec.throttle.count");
        DialogThrottle.recordDialogShown(app, counted);
        DialogThrottle.recordDialogShown(app, counted);
        assertTrue(DialogThrottle.shouldShow(app, counted));
        DialogThrottle.recordDialogShown(app, counted);      // the config's default: three times at most
        assertFalse(DialogThrottle.shouldShow(app, counted));
    }

    @Test
    public void theNotificationHasItsOwnInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Offers.start(app, null);
        NoxInfo info = offer(app, "com.sylatec.throttle.notify");

        assertTrue(DialogThrottle.shouldShowNotification(app, info));
        DialogThrottle.recordNotificationTime(app, info);
        assertFalse(DialogThrottle.shouldShowNotification(app, info));
        assertTrue(DialogThrottle.shouldShow(app, info));
    }
}
