// Stand-in for the Google Mobile Ads SDK's AdRequest (see MobileAds.java): the error codes and the network extras
// (e.g. "npa" = non-personalised ads) a request carries.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	public final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Map<Class<?>, Bundle> networkExtras) {
		this.networkExtras = networkExtras;
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(networkExtras);
		}
	}
}
