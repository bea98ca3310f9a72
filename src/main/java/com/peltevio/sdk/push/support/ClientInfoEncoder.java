/*
 * Collects app, locale, device and SDK facts into a map, URL-encodes each entry with a non-null
 * value as key=value; and then drops any character outside printable ASCII. buildClientInfoParams
 * drives the flow: it fills the map, calls encodeParams, then stripNonAscii on the result.
 */
package com.peltevio.sdk.push.support;

import android.os.Build;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.util.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ClientInfoEncoder {

	public static String buildClientInfoParams() {
		// A HashMap is used, so the order of the key=value; pairs in the output is not fixed.
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("app_id", PushManager.getInstance().getConfig().getAppId());
		infoMap.put("app_version", PushManager.getInstance().getConfig().getBuild());
		infoMap.put("client_type", String.valueOf(1));
		// Guards the toString call, so a missing locale leaves lang out instead of throwing.
		if (LocaleUtils.currentLocale() != null) {
			infoMap.put("lang", LocaleUtils.currentLocale().toString());
		}
		infoMap.put("manufacturer", Build.MANUFACTURER);
		infoMap.put("model", Build.MODEL);
		infoMap.put("os", String.valueOf(Build.VERSION.SDK_INT));
		infoMap.put("sdk_version", String.valueOf(228));

		String params = ClientInfoEncoder.encodeParams(infoMap, "UTF-8");
		if (params != null) {
			params = ClientInfoEncoder.stripNonAscii(params);
		}

		return params;
	}

	private static String stripNonAscii(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Keeps only space through tilde (0x20 to 0x7E); for example 'é' is dropped while
			// 'a=b;' is kept.
			if (ch >= ' ' && ch <= '~') {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String encodeParams(Map<String, String> infoMap,
                                       String enc) {
		StringBuilder paramsBuilder = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : infoMap.entrySet()) {
				// Null values are skipped entirely, and every pair ends with ';', e.g. model "X 1"
				// becomes 'model=X+1;'.
				if(param.getValue() != null) {
					paramsBuilder.append(URLEncoder.encode(param.getKey(), enc));
					paramsBuilder.append('=');
					paramsBuilder.append(URLEncoder.encode(param.getValue(), enc));
					paramsBuilder.append(';');
				}
			}
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + enc, uee);
		}
		return paramsBuilder.toString();
	}
}
