// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: the container that tells the SDK which child view
// shows which asset of the native ad it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
	private MediaView mediaView;
	private View headlineView;
	private View bodyView;
	private View callToActionView;
	private View iconView;
	private UnifiedNativeAd nativeAd;

	public UnifiedNativeAdView(Context context) {
		super(context);
	}

	public void setMediaView(MediaView view) {
		mediaView = view;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public void setIconView(View view) {
		iconView = view;
	}

	public void setNativeAd(UnifiedNativeAd ad) {
		nativeAd = ad;
	}
}
