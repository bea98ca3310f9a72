// Stand-in for the Vungle SDK 6's PlayAdCallback (see Vungle.java).
package com.vungle.warren;

public interface PlayAdCallback {
	void onAdStart(String placementId);

	void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

	void onError(String placementId, Throwable throwable);
}
