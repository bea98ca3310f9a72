/*
 * Returns the component classes for crash uploads: the upload activity the handler opens when the
 * user must confirm, a details activity, and the service it starts otherwise.
 */
package app.crash.ui;

import android.app.Activity;
import android.app.Service;

import org.zalronor.crash.upload.HeraCrashDetailsActivity;
import org.zalronor.crash.upload.HeraCrashService;
import org.zalronor.crash.upload.HeraCrashUploadActivity;

public class CrashComponents {

    public static Class<? extends Activity> getUploadActivity() {
        return HeraCrashUploadActivity.class;
    }

    public static Class<? extends Activity> getDetailsActivity() {
        return HeraCrashDetailsActivity.class;
    }

    public static Class<? extends Service> getServiceClass() {
        return HeraCrashService.class;
    }

}
