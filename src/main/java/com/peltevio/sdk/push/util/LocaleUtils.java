/*
 * Returns the default display locale on API levels above 24, otherwise the plain default locale.
 */
package com.peltevio.sdk.push.util;

import android.os.Build;

import java.util.Locale;

public class LocaleUtils {
	public static Locale currentLocale() {
		if (Build.VERSION.SDK_INT > 24) {
			return Locale.getDefault(Locale.Category.DISPLAY);
		} else {
			return Locale.getDefault();
		}
	}
}
