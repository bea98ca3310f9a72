/*
 * Records whether the main page has been entered, as a boolean in a preferences file named after
 * the app package. The file name is built once and cached in a static field, where an empty string
 * means it has not been computed yet.
 */
package com.sylatec.library.util;

import android.content.Context;
import android.text.TextUtils;

import org.dorravio.api.CloudFacade;
import org.bridevo.preferences.LocalPrefs;

public class SharedPrefUtil {
    private static String cachedPrefsName = "";

    /**
     * Only the first call uses ctx; later calls return the cached name.
     */
    public static String PREFERENCES_NAME(Context ctx) {
        String name = cachedPrefsName;
        if (TextUtils.isEmpty(name)) {
            name = ctx.getPackageName() + "_xmachbird";
            cachedPrefsName = name;
        }
        return name;
    }

    private static final String KEY_FIRST_ENTER_MAIN = "i_f_e_m_p";

    /**
     * Reads true until enterMainPage stores false, because true is the default when the flag is
     * absent.
     */
    public static boolean isFirstEnterMainPage() {
        Context context = CloudFacade.getContext();
        return LocalPrefs.getBoolean(context,
                PREFERENCES_NAME(context),
                KEY_FIRST_ENTER_MAIN, true);
    }

    public static void enterMainPage() {
        Context context = CloudFacade.getContext();
        LocalPrefs.putBoolean(context, PREFERENCES_NAME(context),
                KEY_FIRST_ENTER_MAIN, false);
    }


}
