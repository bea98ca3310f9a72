package app.prompt;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.guide.GuideDialog;

import com.miralor.R;
import com.miralor.data.NoxInfo;

/**
 * Tells the user, over the unknown-sources settings just opened, which switch to turn on: the guide dialog where the
 * app may draw over other apps, else a toast.
 */
public class GuidePrompt {

    public static void show(Context context, NoxInfo info) {
        boolean overlay = !(context instanceof Activity);
        if (overlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            showToast(context);
            return;
        }
        try {
            GuideDialog dialog = new GuideDialog(context);
            Window window = dialog.getWindow();
            if (overlay && window != null) {
                window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
            }
            dialog.show();
        } catch (Exception e) {
            showToast(context);
        }
    }

    private static void showToast(Context context) {
        String switchTitle = context.getString(R.string.app_update_guide_switch_title);
        Toast.makeText(context, context.getString(R.string.nox_guide_text_content, switchTitle), Toast.LENGTH_LONG).show();
    }
}
