/*
 * Wraps a deflate or gzip codec chosen from an encoding name and shares one instance through
 * getInstance; encode and decode delegate to that codec and return null when no encoding was set.
 */
package com.peltevio.sdk.push.support;

import android.text.TextUtils;

import com.peltevio.sdk.push.codec.DeflateCompressor;
import com.peltevio.sdk.push.codec.GzipCompressor;

public class ContentEncoder {

	public interface ContentCodec {

		byte[] encode(byte[] content);

		byte[] decode(byte[] content);
	}

	private String encoding;
	ContentCodec codec;

	public ContentEncoder() {
	}

	private ContentEncoder(String encoding) {
		if (!TextUtils.isEmpty(encoding)) {
			this.encoding = encoding.trim();
			// The name is matched case-insensitively; any other non-empty name keeps encoding set
			// but leaves codec null.
			if ("deflate".equalsIgnoreCase(encoding)) {
				this.codec = new DeflateCompressor();
			} else if ("gzip".equalsIgnoreCase(encoding)) {
				this.codec = new GzipCompressor();
			}
		}
	}

	private static ContentEncoder instance = null;

	/**
	 * The first call fixes the instance; later calls return it whatever encoding they pass.
	 */
	public static final ContentEncoder getInstance(String encoding) {
		if (instance == null) {
			instance = new ContentEncoder(encoding);
		}
		return instance;
	}

	public static String getAcceptEncoding() {
		return "gzip,deflate";
	}

	public byte[] encode(byte[] content) {
		if (TextUtils.isEmpty(encoding)) {
			return null;
		} else {
			return codec.encode(content);
		}
	}

	public byte[] decode(byte[] content) {
		if (TextUtils.isEmpty(encoding)) {
			return null;
		} else {
			return codec.decode(content);
		}
	}
}
