package org.velraria;

import android.content.Context;

/**
 * 个性化广告的用户授权，读取 com.fantasy.privacy.PrivacyUploader 保存的选择
 */
public class AdConsent {

    private static final String PREFS_NAME = "fantasy_privacy";
    private static final String KEY_AGREE = "personalized_ad_agree";

    public static boolean checkConsent(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREE, false);
    }

    public static boolean checkConsentStatus(Context context) {
        return checkConsent(context);
    }

    /**
     * 未授权（含旧版本未做过选择）时为true，此时不做追踪
     */
    public static boolean isLegacyConsent(Context context) {
        return !checkConsent(context);
    }
}
