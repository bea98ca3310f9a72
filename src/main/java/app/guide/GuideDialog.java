/*
 * Shows a dimmed, untitled dialog that tells the user to turn on installs from unknown sources;
 * its one button, or a touch outside, dismisses it. onCreate sets up the window before the content
 * view. loadSwitchText then picks the switch title and summary, which the content text and the
 * banner image view display. The title is read from the system Settings app's own string resources
 * when they can be reached, and otherwise comes from this app's resources.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.azcki.GuideBannerImageView;
import com.miralor.R;

public class GuideDialog extends Dialog {

    private String switchTitle;
    private String switchSummary;

    public GuideDialog(Context context) {
        super(context);
    }

    /**
     * Resolves a string by name in the Settings package. An unknown name gives identifier 0,
     * getString then throws, and loadSwitchText catches that.
     */
    private static String lookupString(Resources resources, String str) {
        return resources.getString(resources.getIdentifier(str, "string", "com.android.settings"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // requestFeature must be called before setContentView, which is why the window is
            // configured first.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.5F);
        }
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.nox_unknown_source_guide);

        findViewById(R.id.app_update_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        loadSwitchText();

        TextView contentView = (TextView) findViewById(R.id.nox_guide_dialog_content);
        // switchTitle is filled in by loadSwitchText, so that call must come before this line.
        contentView.setText(getContext().getResources().getString(R.string.nox_guide_text_content, switchTitle));

        GuideBannerImageView guideBannerImageView = (GuideBannerImageView) findViewById(R.id.nox_guide_banner);
        guideBannerImageView.setSwitchText(switchTitle, switchSummary);
    }

    private void loadSwitchText() {
        final Context context = getContext();
        switchTitle = context.getString(R.string.app_update_guide_switch_title);
        // The summary is set only before O; from O on it stays null, and the banner receives a
        // null summary.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            switchSummary = context.getString(R.string.app_update_guide_switch_summary);
        }

        try {
            PackageManager pm = context.getPackageManager();
            Resources resources = pm.getResourcesForApplication("com.android.settings");
            // API 26 is O, where the switch is per app; older releases use the global
            // install-applications entry. Any lookup failure keeps the title taken from this app's
            // resources.
            if (Build.VERSION.SDK_INT >= 26) {
                switchTitle = lookupString(resources, "external_source_switch_title");
            } else {
                switchTitle = lookupString(resources, "install_applications");
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
