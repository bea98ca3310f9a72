// Stand-in for the AdColony SDK 3's AdColonyInterstitial (obfuscated names as called: a() = show, d() = isExpired,
// e() = destroy). A filled test ad can be shown once; then, or once destroyed, it is expired.
package com.adcolony.sdk;

public class AdColonyInterstitial {
	private final String zoneId;
	private final AdColonyInterstitialListener listener;
	private boolean expired;

	AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
		this.zoneId = zoneId;
		this.listener = listener;
	}

	public boolean a() {
		if (expired) {
			return false;
		}
		expired = true;
		AdColony.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onOpened(AdColonyInterstitial.this);
				if (AdColony.REWARDED_ZONE.equals(zoneId) && AdColony.rewardListener != null) {
					AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
				}
				listener.onClosed(AdColonyInterstitial.this);
			}
		});
		return true;
	}

	public boolean d() {
		return expired;
	}

	public boolean e() {
		expired = true;
		return true;
	}
}
