package org.zenlatec.analytics.biz;

import android.content.Context;

import java.security.MessageDigest;

import org.zenlatec.analytics.util.PackageUtils;

/**
 * 正式签名的应用使用内置的上报地址，其它签名使用主模块给出的地址
 */
public class ConfigHolder {
	// 正式签名证书的 SHA-256（十六进制）；代码中没有给出，任何签名都不匹配
	private static final String RELEASE_SIGNATURE = "";

	private static final String PRODUCT_URL = "https://analytics-statistics.sdk-vendor.example/v4/r/w";
	private static final String ADVERTISEMENT_URL = "https://analytics-track.sdk-vendor.example/v4/s/w";

	public static boolean isSignatureValid(Context context) {
		byte[] signature = PackageUtils.getSignature(context);
		if (signature == null) {
			return false;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString().equals(RELEASE_SIGNATURE);
		} catch (Exception e) {
			return false;
		}
	}

	public static String getFirstConstant() {
		return PRODUCT_URL;
	}

	public static String getSecondConstant() {
		return ADVERTISEMENT_URL;
	}
}
