package com.av.sign.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the native library com.av.sign.utils.QuickZipNative (libquickzip, not available here): a(path) gives
 * a digest of the APK file at path (hex MD5 of its bytes), or null when the file can't be read.
 */
public final class QuickZipNative {

	private QuickZipNative() {
	}

	public static String a(String path) {
		if (path == null) {
			return null;
		}
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
