// Stand-in for the Vungle SDK 6's AdConfig (play options); the stark adapters use only the default one.
package com.vungle.warren;

public class AdConfig {
	public AdConfig() {
	}
}
