// Stand-in for the AdColony SDK 3's AdColonyAppOptions (obfuscated names as called: a(String) = GDPR consent string,
// a(boolean) = GDPR required).
package com.adcolony.sdk;

public class AdColonyAppOptions {
	String consentString;
	boolean gdprRequired;

	public AdColonyAppOptions a(String consent) {
		consentString = consent;
		return this;
	}

	public AdColonyAppOptions a(boolean required) {
		gdprRequired = required;
		return this;
	}
}
