/*
 * Routes one ad-unit request to its network adapter and turns the adapter's type-specific load
 * callbacks into a single WrappedAdListener result. dispatch picks a callback by the request's ad
 * type, and each callback stores the loaded ad in one shared WrappedAd before passing it on. It
 * then either hands the request and callback to AdapterLoader or, when the enable gate is closed,
 * reports STARK_CLOSED straight away. Failures of every kind reach the caller through onAdFailed.
 */
package org.galvalor.stark.core.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import org.galvalor.stark.common.StarkControl;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.interstitial.AdLoadCallback;
import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.reward.RewardAd;
import org.galvalor.stark.core.reward.RewardListener;
import org.galvalor.stark.core.nativead.AdLoadListener2;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.core.wrapperads.WrappedAdListener;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.StarkSdk;

public class AdRequestDispatcher {

    /**
     * The result arrives only through the listener. It comes either later from the adapter, or
     * synchronously from this call when the gate is closed or the adapter cannot be built. The
     * null checks inside each callback mean a null listener simply drops results.
     */
    public static void dispatch(@NonNull final Context context, @NonNull final AdParameter adParameter,
            @NonNull final WrappedAdListener listener) {
        AdErrorListener errorListener = null;

        final AdType adType = adParameter.starkAdType;
        // There is one WrappedAd per dispatch. The chosen callback fills only the slot that
        // matches the type, so the other slots stay as the constructor left them.
        final WrappedAd wrappedAd = new WrappedAd();
        // A null type is switched as TYPE_UNKNOW and lands in the default branch, whose listener
        // handles only onAdError.
        switch (adType == null ? AdType.TYPE_UNKNOW : adType) {
            // All four native and banner sizes share the native callback, so their ads are stored
            // through setNativeAd.
            case TYPE_NATIVE:
            case TYPE_BANNER_300X250:
            case TYPE_NATIVE_BANNER:
            case TYPE_BANNER_320X50:
                errorListener = new AdLoadListener2() {
                    @Override
                    public void onAdLoaded(BaseStaticNativeAd ad) {
                        wrappedAd.setNativeAd(ad);
                        if (listener != null) {
                            listener.onAdLoaded(wrappedAd);
                        }
                    }

                    @Override
                    public void onAdError(AdErrorCode errorCode) {
                        if (listener != null) {
                            listener.onAdFailed(errorCode);
                        }
                    }
                };
                break;
            case TYPE_INTERSTITIAL:
                errorListener = new AdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAdAdapter adAdapter) {
                        wrappedAd.setInterstitialAd(adAdapter);
                        if (listener != null) {
                            listener.onAdLoaded(wrappedAd);
                        }
                    }

                    @Override
                    public void onAdError(AdErrorCode errorCode) {
                        if (listener != null) {
                            listener.onAdFailed(errorCode);
                        }
                    }
                };
                break;
            case TYPE_REWARD:
                errorListener = new RewardListener() {

                    @Override
                    public void onAdLoaded(RewardAd rewardAd) {
                        wrappedAd.setRewardAd(rewardAd);
                        if (listener != null) {
                            listener.onAdLoaded(wrappedAd);
                        }
                    }

                    @Override
                    public void onAdError(AdErrorCode errorCode) {
                        if (listener != null) {
                            listener.onAdFailed(errorCode);
                        }
                    }
                };
                break;
            default:
                errorListener = new AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorCode errorCode) {
                        if (listener != null) {
                            listener.onAdFailed(errorCode);
                        }
                    }
                };
                break;
        }

        // A meta version skips the per-unit switch. Otherwise StarkControl decides from the unit
        // id, the position id and the raw type, which may be null here.
        if (StarkSdk.hasMetaVersion() || StarkControl
                .isStarkEnable(adParameter.unitId, adParameter.adPositionId, adType)) {
            AdapterLoader.loadWithAdapter(context, adParameter, errorListener);
        } else {
            if (errorListener != null) {
                errorListener.onAdError(AdErrorCode.STARK_CLOSED);
            }
        }
    }
}
