// Stand-in for Unity Ads SDK 3's IUnityAdsExtendedListener (see UnityAds.java); the stand-in reports no clicks or
// placement state changes of its own.
package com.unity3d.ads.mediation;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public interface IUnityAdsExtendedListener extends IUnityAdsListener {
	void onUnityAdsClick(String placementId);

	void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);
}
