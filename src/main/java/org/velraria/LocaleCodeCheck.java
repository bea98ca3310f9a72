package org.velraria;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * 欧洲经济区（含英国、瑞士）国家码
 */
public class LocaleCodeCheck {

    private static final HashSet<String> CODES = new HashSet<>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it",
            "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no",
            "gb", "uk", "ch"));

    public static boolean isListedCode(String countryCode) {
        return !TextUtils.isEmpty(countryCode) && CODES.contains(countryCode.toLowerCase(Locale.US));
    }
}
