package org.dorrevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BranchSdkTest {

    @Test
    public void sessionsStartOnlyOnceInitializedAndReportTheInstallOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences branchPrefs = app.getSharedPreferences("branch_referral_shared_pref", 0);
        // no Branch key: SylaTecInitProvider never initializes, so a session start does nothing
        BranchSdk.startSession(app);
        assertEquals(0, branchPrefs.getInt("bnc_session_count", 0));

        // as SylaTecInitProvider.initBranch with a key
        BranchSdk.initialize(app, false);
        BranchSdk.startSession(app);
        BranchSdk.startSession(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, branchPrefs.getInt("bnc_session_count", 0));
        assertEquals(1, branchPrefs.getInt("sp_k_call_f_ic", 0));
        assertEquals(1, branchPrefs.getInt("bnc_event_count", 0));
    }
}
