// Stand-in for the AdColony SDK 3's AdColonyZone: the zone a request was made for (given with onRequestNotFilled).
package com.adcolony.sdk;

public class AdColonyZone {
	private final String zoneId;

	AdColonyZone(String zoneId) {
		this.zoneId = zoneId;
	}
}
