// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd (see com.google.android.gms.ads.AdLoader): the assets of a
// loaded native ad; the test ad has text assets only.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd extends NativeAd {
	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}

	private final String headline;
	private final String body;
	private final String callToAction;
	private boolean destroyed;

	public UnifiedNativeAd(String headline, String body, String callToAction) {
		this.headline = headline;
		this.body = body;
		this.callToAction = callToAction;
	}

	public String getHeadline() {
		return headline;
	}

	public String getBody() {
		return body;
	}

	public String getCallToAction() {
		return callToAction;
	}

	public List<NativeAd.Image> getImages() {
		return Collections.emptyList();
	}

	public NativeAd.Image getIcon() {
		return null;
	}

	public void destroy() {
		destroyed = true;
	}
}
