// Stand-in for the MoPub SDK 5's SdkInitializationListener (see MoPub.java).
package com.mopub.common;

public interface SdkInitializationListener {
	void onInitializationFinished();
}
