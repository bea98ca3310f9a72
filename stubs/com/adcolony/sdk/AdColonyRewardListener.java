// Stand-in for the AdColony SDK 3's AdColonyRewardListener (see AdColony.java).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
	void onReward(AdColonyReward reward);
}
