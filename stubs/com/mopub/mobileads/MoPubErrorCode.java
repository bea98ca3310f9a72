// Stand-in for the MoPub SDK 5's MoPubErrorCode: the codes the stark adapters tell apart.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NETWORK_INVALID_STATE, NO_FILL, INTERNAL_ERROR, SERVER_ERROR
}
