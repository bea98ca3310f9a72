package org.zenlatec.analytics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用签名
 */
public class PackageUtils {

	/** 第一个签名证书的字节，取不到时为 null */
	public static byte[] getSignature(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (pi.signatures != null && pi.signatures.length > 0) {
				return pi.signatures[0].toByteArray();
			}
		} catch (Exception ignored) {
		}
		return null;
	}
}
