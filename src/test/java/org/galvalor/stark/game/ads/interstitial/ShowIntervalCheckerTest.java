package org.galvalor.stark.game.ads.interstitial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.galvalor.stark.game.CloudValues;
import org.galvalor.stark.game.context.GameContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Interstitials keep the cloud's interval (WGu8ieQ, seconds) between two shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowIntervalCheckerTest {

    @Test
    public void noSecondShowWithinTheInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameContext.context = app;
        CloudValues.set(app, "WGu8ieQ", "1");
        ShowIntervalChecker checker = new ShowIntervalChecker();
        assertTrue(checker.canShow());

        checker.markShown();
        assertFalse(checker.canShow());
        Thread.sleep(1100);
        assertTrue(checker.canShow());
    }
}
