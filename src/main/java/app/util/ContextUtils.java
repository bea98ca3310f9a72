package app.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /** A context is valid unless it is missing or an activity that is finishing or gone. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
