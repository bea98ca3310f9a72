package app.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.dialog.DialogFactory;
import app.throttle2.DialogThrottle;
import app.util.ContextUtils;

import com.miralor.Predicate;
import com.miralor.core.ActivityTracker;
import com.miralor.data.NoxInfo;

public class UpdateDialog {

    /**
     * Shows the offer's dialog over the activity in front (none in the background: nothing is shown). The show
     * time is recorded for the dialog throttle and onShown is told.
     */
    public static boolean show(Context context, NoxInfo info, String channel, Predicate<Context> action, Predicate<Context> onShown) {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (!ActivityTracker.isInForeground() || !ContextUtils.isContextValid(activity)) {
            return false;
        }
        Dialog dialog = DialogFactory.showUpdateDialog(activity, info, channel, action, new Predicate<Context>() {
            @Override
            public boolean test(Context value) {
                return true;
            }
        });
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        DialogThrottle.recordDialogTime(context, info);
        onShown.test(context);
        return true;
    }
}
