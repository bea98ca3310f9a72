// Stand-in for the MoPub SDK 5's MoPubView (banner view; see com.mopub.common.MoPub): a test ad unit of the app loads
// a test banner, any other gets NO_FILL. Callbacks come on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private String adUnitId;
	private BannerAdListener listener;
	private boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		MoPub.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				if (!MoPub.isSdkInitialized()) {
					listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_INVALID_STATE);
				} else if (!MoPub.TEST_AD_UNITS.contains(adUnitId)) {
					listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
				} else {
					listener.onBannerLoaded(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		removeAllViews();
	}
}
