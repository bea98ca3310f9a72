// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest (Ad Manager request; see AdRequest): the network extras
// (e.g. "npa" = non-personalised ads) a request carries.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PublisherAdRequest {
	public final Map<Class<?>, Bundle> networkExtras;

	private PublisherAdRequest(Map<Class<?>, Bundle> networkExtras) {
		this.networkExtras = networkExtras;
	}

	public static final class Builder {
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(networkExtras);
		}
	}
}
