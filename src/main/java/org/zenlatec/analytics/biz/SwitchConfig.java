/*
 * Loads a switch state from a compressed asset once per process and reports whether it is nonzero.
 * The state defaults to 1, so isEnabled returns true when the asset cannot be loaded. The Context
 * comes from AnalyticsManager on the first call.
 */
package org.zenlatec.analytics.biz;

import android.content.Context;

import java.nio.ByteBuffer;

import app.config.SwitchSettings;
import org.velraria.NibbleUtils;
import org.bridevo.assets.CompressedAssetReader;

public class SwitchConfig {
	private int state = 1;
	
	private static SwitchConfig instance;
	
	private static final String ASSET_NAME = NibbleUtils.decodeBytes(new byte[]{});
	
	
	public static boolean isEnabled() {
		return getInstance(AnalyticsManager.getContext()).state != 0;
	}
	
	
	private SwitchConfig(Context context) {
		int state1 = 1;  // default
		
		ByteBuffer data = CompressedAssetReader.loadBuffer(context, ASSET_NAME);
		if (data != null) {
			SwitchSettings settings = SwitchSettings.fromBuffer(data);
			state1 = settings.getState();
		}
		
		state = state1;
	}
	
	/**
	 * Double-checked lazy creation under the class lock; later calls reuse the first result.
	 */
	private static SwitchConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (SwitchConfig.class) {
				if (instance == null) {
					instance = new SwitchConfig(context);
				}
			}
		}
		
		return instance;
	}
}
