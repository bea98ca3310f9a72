// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: only its class is used, as the key of the network extras
// bundle of an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
