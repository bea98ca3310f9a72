package org.zenlatec.analytics.util;

import android.os.Bundle;

import java.util.HashSet;
import java.util.List;

import app.validate.EventValidator;

/**
 * Bundle 值类型判断，以及经状态值校验的复制
 */
public class BundleUtils {

	/** 把 src 复制到 dst，未通过状态值校验的键不复制 */
	public static void copyBundle(Bundle dst, Bundle src) {
		dst.putAll(src);
		for (String key : new HashSet<>(src.keySet())) {
			if (!EventValidator.validateStatus(key, src.get(key), dst, src)) {
				dst.remove(key);
			}
		}
	}

	public static boolean isString(Object value) {
		return value instanceof String;
	}

	public static boolean isIntegral(Object value) {
		return value instanceof Integer || value instanceof Long;
	}

	public static boolean isDecimal(Object value) {
		return value instanceof Double || value instanceof Float;
	}

	public static boolean isBoolean(Object value) {
		return value instanceof Boolean;
	}

	public static boolean isList(Object value) {
		return value instanceof List;
	}
}
