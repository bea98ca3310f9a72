/*
 * Covers platform differences for the unknown-sources install setting and builds ellipsized text
 * layouts. canInstallUnknownSources reads the per-app install permission from Android O on and the
 * global INSTALL_NON_MARKET_APPS setting before it. openUnknownSourceSettings opens the matching
 * settings screen. createLayout feeds createStaticLayout, which caches a reflectively found
 * StaticLayout constructor in static fields and switches to the public constructor for good once
 * reflection fails.
 */
package app.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class CompatUtils {

    private static final CharSequence EMPTY_TEXT = "";

    /**
     * Returns true only if startActivity did not throw. From O on it opens this package's own
     * unknown-sources screen; before O it opens the general security screen.
     */
    static boolean openUnknownSourceSettings(Context context) {
        boolean launched;

        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws
            // and the method reports false.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            launched = false;
        }
        return launched;
    }

    public static boolean canInstallUnknownSources(Context context) {
        boolean allowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            allowed = context.getPackageManager().canRequestPackageInstalls();
        } else {
            try {
                // Before O the setting is global: the value 1 means enabled, and a missing setting
                // counts as not allowed.
                int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
                allowed = enabled == 1;
            } catch (Settings.SettingNotFoundException e) {
                allowed = false;
            }
        }
        return allowed;
    }

    /**
     * Cached after the first successful lookup. Any exception sets reflectionFailed, which is
     * never cleared, so every later call goes straight to the public constructor.
     */
    private static Constructor<StaticLayout> staticLayoutConstructor;
    private static boolean reflectionFailed;

    /*
    Builds an ellipsized StaticLayout of at most two lines, through the hidden constructor when it is reachable
     */
    @SuppressLint("NewApi")
    private static Layout createStaticLayout(CharSequence text, int end,
                                               TextPaint paint, int textWidth, Layout.Alignment alignment, TextUtils.TruncateAt truncateAt, int ellipsisedWidth) {
        if (!reflectionFailed) {
            try {
                if (staticLayoutConstructor == null) {
                    staticLayoutConstructor = StaticLayout.class.getConstructor(CharSequence.class, int.class, int.class, TextPaint.class, // 1

                            int.class, Layout.Alignment.class, TextDirectionHeuristic.class, float.class, // 5

                            float.class, boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
                    staticLayoutConstructor.setAccessible(true);
                }
                // Lays out from index 0 to end, with the first-strong-LTR direction heuristic and
                // no extra line spacing, and caps the layout at 2 lines. That cap is what keeps
                // the text to two lines, ellipsized at truncateAt.
                return staticLayoutConstructor.newInstance(text, 0, end, paint, textWidth, alignment, TextDirectionHeuristics.FIRSTSTRONG_LTR, // direction heuristic
                        1.0f, // spacing multiplier
                        0.0f, // spacing add width
                        false, // include padding
                        truncateAt, ellipsisedWidth, 2); // max lines
            } catch (Exception e) {
                reflectionFailed = true;
            }

        }
        // The public constructor takes no line limit, so the text is ellipsized within
        // ellipsisedWidth but is not capped at two lines.
        return new StaticLayout(text, 0, end, paint, textWidth, alignment, 1.0f, 0.0f, false, // include padding
                truncateAt, ellipsisedWidth);
    }

    /**
     * A null text is laid out as empty. The whole text is used, with normal alignment and end
     * ellipsis, and width serves as both the layout width and the ellipsis width.
     */
    public static Layout createLayout(CharSequence text, TextPaint textPaint, int width) {
        if (text == null) {
            text = EMPTY_TEXT;
        }

        return createStaticLayout(text, text.length(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, TextUtils.TruncateAt.END, width);
    }
}
