// Stand-in for the MoPub SDK 5's MoPubReward: the reward a rewarded video pays when it has played to the end.
package com.mopub.common;

public class MoPubReward {
	private final String label;
	private final int amount;

	public MoPubReward(String label, int amount) {
		this.label = label;
		this.amount = amount;
	}
}
