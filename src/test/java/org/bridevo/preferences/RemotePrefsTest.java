package org.bridevo.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.bridevo.coreservice.CoreService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: RemotePrefs writes and reads through the "_shared_pref" service that CoreService hands out; LocalPrefs sees it. */
@RunWith(RobolectricTestRunner.class)
public class RemotePrefsTest {

    @Test
    public void remotePrefsGoThroughCoreService() {
        Context context = RuntimeEnvironment.getApplication();
        CoreService.init(context);
        RemotePrefs.register(context);

        assertTrue(RemotePrefs.commitLong(context, "stark_common_sp", "sp_last_upload_t", 1234L));
        RemotePrefs.putString(context, "stark_common_sp", "name", "value");

        assertEquals(1234L, RemotePrefs.getLong(context, "stark_common_sp", "sp_last_upload_t", 0L));
        assertEquals("value", RemotePrefs.getString(context, "stark_common_sp", "name", null));
        assertEquals(1234L, LocalPrefs.getLong(context, "stark_common_sp", "sp_last_upload_t", 0L));
    }
}
