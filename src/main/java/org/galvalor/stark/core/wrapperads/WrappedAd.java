package org.galvalor.stark.core.wrapperads;

import org.galvalor.stark.core.BaseAd;
import org.galvalor.stark.core.interstitial.InterstitialAdAdapter;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.reward.RewardAd;
import org.galvalor.stark.openapi.InterstitialWrapperEventListener;

/**
 * One loaded ad of any kind (native, interstitial or reward), as the loaders and caches hand it around.
 */
public class WrappedAd extends BaseAd {
    public BaseStaticNativeAd nativeAd;
    public InterstitialAdAdapter interstitialAd;
    public RewardAd staticRewardAd;

    public void setNativeAd(BaseStaticNativeAd ad) {
        nativeAd = ad;
    }

    public void setAd(BaseStaticNativeAd ad) {
        setNativeAd(ad);
    }

    public void setInterstitialAd(InterstitialAdAdapter ad) {
        interstitialAd = ad;
    }

    public void setAdapter(InterstitialAdAdapter ad) {
        setInterstitialAd(ad);
    }

    public void setRewardAd(RewardAd ad) {
        staticRewardAd = ad;
    }

    public boolean isNativeAd() {
        return nativeAd != null;
    }

    public void setEventListener(InterstitialWrapperEventListener listener) {
        if (interstitialAd != null) {
            interstitialAd.setListener(listener);
        } else if (staticRewardAd != null) {
            staticRewardAd.setEventListener(listener);
        } else if (nativeAd != null) {
            nativeAd.setNativeEventListener(listener);
        }
    }

    @Override
    public boolean isAvailable() {
        if (interstitialAd != null) {
            return interstitialAd.isAvailable();
        } else if (staticRewardAd != null) {
            return staticRewardAd.isAvailable();
        }
        return nativeAd != null && nativeAd.isAvailable();
    }

    @Override
    public int getStatus() {
        return getWeight();
    }

    public int getWeight() {
        if (interstitialAd != null) {
            return interstitialAd.status;
        } else if (staticRewardAd != null) {
            return staticRewardAd.weight;
        }
        return nativeAd != null ? nativeAd.getWeight() : -1;
    }

    public boolean isAdLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        } else if (staticRewardAd != null) {
            return staticRewardAd.isAdLoaded();
        }
        return nativeAd != null && nativeAd.isReady();
    }

    public boolean isAdClicked() {
        if (interstitialAd != null) {
            return interstitialAd.isClicked();
        } else if (staticRewardAd != null) {
            return staticRewardAd.isAdClicked();
        }
        return nativeAd != null && nativeAd.isClicked();
    }

    public boolean isDestroyed() {
        if (interstitialAd != null) {
            return interstitialAd.isDestroyed();
        } else if (staticRewardAd != null) {
            return staticRewardAd.isDestroyed();
        }
        return nativeAd == null || nativeAd.isDestroyed();
    }

    public boolean isDisplayed() {
        if (interstitialAd != null) {
            return interstitialAd.isImpressed();
        } else if (staticRewardAd != null) {
            return staticRewardAd.isDisplayed();
        }
        return nativeAd != null && nativeAd.isImpressionRecorded();
    }

    public boolean isExpired() {
        if (interstitialAd != null) {
            return interstitialAd.isExpired();
        } else if (staticRewardAd != null) {
            return staticRewardAd.isExpired();
        }
        return nativeAd == null || nativeAd.isExpired();
    }

    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        } else if (staticRewardAd != null) {
            staticRewardAd.show();
        }
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy2();
        } else if (staticRewardAd != null) {
            staticRewardAd.destroy();
        } else if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public String getUnitId() {
        if (interstitialAd != null) {
            return interstitialAd.getPlacementId();
        } else if (staticRewardAd != null) {
            return staticRewardAd.placementId;
        }
        return nativeAd != null ? nativeAd.getPlacementId() : "";
    }

    public String getPlacementId() {
        return getUnitId();
    }

    public String getSourceTag() {
        if (interstitialAd != null) {
            return interstitialAd.parameter.sourceTag;
        } else if (staticRewardAd != null) {
            return staticRewardAd.sourceTag;
        }
        return nativeAd != null ? nativeAd.parameter.sourceTag : "";
    }

    public String getSampleClassName() {
        if (interstitialAd != null) {
            return interstitialAd.parameter.sampleClassName;
        } else if (staticRewardAd != null) {
            return staticRewardAd.sampleClassName;
        }
        return nativeAd != null ? nativeAd.getSampleClassName() : "";
    }
}
