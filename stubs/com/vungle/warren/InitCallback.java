// Stand-in for the Vungle SDK 6's InitCallback (see Vungle.java).
package com.vungle.warren;

public interface InitCallback {
	void onSuccess();

	void onError(Throwable throwable);

	void onAutoCacheAdAvailable(String placementId);
}
