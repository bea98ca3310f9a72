// Stand-in for Unity Ads SDK 3's MetaData (e.g. "gdpr.consent"): values set are kept until commit, which hands them
// to the SDK (here the map COMMITTED).
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
	public static final Map<String, Object> COMMITTED = new HashMap<>();

	private final Map<String, Object> values = new HashMap<>();

	public MetaData(Context context) {
	}

	public boolean set(String key, Object value) {
		values.put(key, value);
		return true;
	}

	public void commit() {
		COMMITTED.putAll(values);
	}
}
