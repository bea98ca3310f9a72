/*
 * Builds a browser-style user agent from the Android release, current locale, device model and
 * build id, strips characters outside printable ASCII, and caches the result in a static field
 * under the class lock so later calls return the same string.
 */
package com.peltevio.sdk.push.support;

import android.os.Build;

import com.peltevio.sdk.push.util.LocaleUtils;

public class UserAgent {

	private static String userAgent = null;

	public static synchronized String getUserAgent() {
		if (userAgent != null) {
			return userAgent;
		}

		StringBuilder sb = new StringBuilder();

		sb.append("Mozilla/5.0 (Linux; Android ");

		String s = Build.VERSION.RELEASE;
		// An empty release string becomes 1.0, giving 'Android 1.0;'.
		if (s.length() > 0) {
			sb.append(s);
		} else {
			// default to "1.0"
			sb.append("1.0");
		}

		// add the locale and the model
		sb.append("; ");
		sb.append(LocaleUtils.currentLocale().toString());
		sb.append("; ");
		s = Build.MODEL;

		// An empty model leaves two spaces before ' Build/'.
		if (s.length() > 0) {
			sb.append(s);
		}

		sb.append(" Build/");
		sb.append(Build.ID);

		// add the constant safari build info
		sb.append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
		userAgent = UserAgent.stripNonAscii(sb.toString());
		return userAgent;
	}

	private static String stripNonAscii(String userAgent) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < userAgent.length(); i++) {
			char ch = userAgent.charAt(i);
			if (ch >= ' ' && ch <= '~') {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
