// Stand-in for the MoPub SDK 5's PersonalInfoManager: the user's consent to personalised ads (none until granted).
package com.mopub.common.privacy;

public class PersonalInfoManager {
	private boolean consent;

	public boolean canCollectPersonalInformation() {
		return consent;
	}

	public void grantConsent() {
		consent = true;
	}

	public void revokeConsent() {
		consent = false;
	}
}
