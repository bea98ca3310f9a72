// Stand-in for the AdColony SDK 3's AdColonyReward: the reward a rewarded zone pays when its ad has played to the end.
package com.adcolony.sdk;

public class AdColonyReward {
	private final String zoneId;

	AdColonyReward(String zoneId) {
		this.zoneId = zoneId;
	}
}
