// Stand-in for the Vungle SDK 6's LoadAdCallback (see Vungle.java).
package com.vungle.warren;

public interface LoadAdCallback {
	void onAdLoad(String placementId);

	void onError(String placementId, Throwable throwable);
}
