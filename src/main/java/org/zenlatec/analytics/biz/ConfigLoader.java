/*
 * Reads report settings from a compressed asset once per process and exposes the version and the
 * timestamp through static getters. When the asset does not load, the constructor uses version 10,
 * enabled 0 and timestamp 0, and it clamps out-of-range values to the same defaults. The Context
 * passed on the first call is the one used for loading.
 */
package org.zenlatec.analytics.biz;

import android.content.Context;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import app.config.ReportSettings;
import org.velraria.NibbleUtils;
import org.bridevo.assets.CompressedAssetReader;

public class ConfigLoader {
	
	private int version;
	private int enabled;
	
	private String label;
	private long timestamp;
	
	private static ConfigLoader instance;
	
	private static final String ASSET_NAME = NibbleUtils.decodeBytes(new byte[]{});
	
	
	public static int getVersion(Context context) {
		return getInstance(context).version;
	}
	
	
	public static long getTimestamp(Context context) {
		return getInstance(context).timestamp;
	}
	
	
	private ConfigLoader(Context context) {
		int version1;
		int enabled1;
		
		String label1 = null;
		long stamp = 0;
		
		ByteBuffer data = CompressedAssetReader.loadBuffer(context, ASSET_NAME);
		if (data != null) {
			ReportSettings settings = ReportSettings.fromBuffer(data);
			enabled1 = settings.getEnabled();
			version1 = settings.getVersion();
			label1 = settings.getLabel();
			
			// The timestamp is taken from CompressedAssetReader.maxSize only when the asset
			// loaded.
			stamp = CompressedAssetReader.maxSize(context, ASSET_NAME);
		}
		else {
			enabled1 = 0;
			version1 = 10;
		}
		
		enabled = enabled1;
		
		if (TextUtils.isEmpty(label1)) {
			label1 = "";
		}
		label = label1;
		
		version = version1;
		
		timestamp = stamp;
		
		
		// fall back to defaults when out of range
		if (version < 0 || version > 20) {
			// Accepted versions are 0 to 20 inclusive; e.g. 25 or -1 becomes 10.
			version = 10;
		}
		
		if (enabled < 0 || enabled > 1) {
			// Only 0 and 1 are kept; e.g. 2 becomes 0.
			enabled = 0;
		}
	}
	
	/**
	 * Double-checked lazy creation; Contexts passed on later calls are ignored.
	 */
	private static ConfigLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ConfigLoader.class) {
				if (instance == null) {
					instance = new ConfigLoader(context);
				}
			}
		}
		
		return instance;
	}
}
