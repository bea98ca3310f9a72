/*
 * Connects AdColony rewarded interstitials to the mediation core. loadAd hands the request to
 * startLoad, which reads the AdColony app id from manifest meta-data once, caches it, and builds a
 * fresh AdColonyRewardLoader. The loader configures the SDK against the current activity and
 * requests an interstitial. It then keeps the filled ad for show, and the SDK listener callbacks
 * feed the base class's success, failure, impression, click, close and reward hooks. destroy
 * releases only the loader from the latest load.
 */
package org.galvalor.stark.adcolony.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.reward.RewardAd;
import org.galvalor.stark.core.reward.RewardAdRequest;
import org.galvalor.stark.core.reward.RewardListener;
import org.galvalor.stark.openapi.RewardTerm;
import org.galvalor.stark.openapi.Personalization;
import org.galvalor.stark.openapi.LifecycleDispatcher;

public class AdColonyRewardAd extends BaseCustomNetWork {

  /**
   * Replaced on every startLoad, so destroy reaches only the most recent loader.
   */
  private AdColonyRewardLoader mAdColonyLoader;
  /**
   * Stays empty if reading the meta-data fails, so the next load tries again.
   */
  private String mAppId;

  @Override
  public void loadAd(Context context, AdParameter params, AdErrorListener errorListener) {
    RewardAdRequest request = (RewardAdRequest) params;
    // Assumes the core passes a RewardAdRequest and a RewardListener; any other type throws
    // ClassCastException.
    startLoad(context, request, (RewardListener) errorListener);
  }

  @Override
  public void init(Context context) {
    super.init(context);
  }

  @Override
  public String getSourceTag() {
    return "ac";
  }

  @Override
  public String getSourceParseTag() {
    return "acr";
  }

  @Override
  public void destroy() {
    if (mAdColonyLoader != null) {
      mAdColonyLoader.release();
    }
  }

  @Override
  public boolean isSupport() {
    boolean support;
    try {
      // forName throws, for example NoClassDefFoundError, when the SDK is absent, and the catch
      // turns that into false. When it returns, cls is non-null.
      Class<?> cls = Class.forName("com.adcolony.sdk.a");
      support = cls != null;
    } catch (Throwable e) {
      support = false;
    }
    return support;
  }

  public void startLoad(Context context, RewardAdRequest request, RewardListener l) {
    if (TextUtils.isEmpty(mAppId)) {
      try {
        mAppId = AppUtils.getMetaDataString(context, "reward.sdk.adcolony.appid");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The cached app id becomes the loader's zoneId, which doLoad passes to AdColony.configure
    // together with placementId.
    mAdColonyLoader = new AdColonyRewardLoader(context, request, l, mAppId);
    mAdColonyLoader.load();
  }

  static class AdColonyRewardLoader extends RewardAd<AdColonyRewardLoader> {

    /**
     * Set only in onRequestFilled and never cleared, so isReady stays true after the ad is shown.
     */
    private boolean adLoaded;

    private Handler mainHandler;

    private AdColonyInterstitial adColonyAd;
    private String zoneId;

    public AdColonyRewardLoader(Context context, RewardAdRequest request,
        RewardListener rewardListener, String zoneId) {
      super(context, request, rewardListener);
      mainHandler = new Handler(Looper.getMainLooper());
      this.zoneId = zoneId;
    }

    @Override
    public RewardAd<AdColonyRewardLoader> wrap(AdColonyRewardLoader info) {
      return this;
    }

    @Override
    public boolean isReady() {
      return adLoaded;
    }

    @Override
    public void show() {
      try {
        // Showing runs on the main thread. It is skipped when no ad has filled or the held ad
        // reports expiry through d(). An exception from posting is swallowed.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // d() tells whether the interstitial has expired
            if (adColonyAd != null && !adColonyAd.d()) {
              adColonyAd.a();
            }
          }
        });
      } catch (Exception e) {
        return;
      }
    }

    @Override
    public Boolean shouldRetry(AdErrorCode adError) {
      // No error code leads to a retry for this network.
      return false;
    }

    @Override
    public void doLoad() {
      // The SDK is configured with the foreground activity. Without one the load fails with
      // CONTEXT_ERROR before any SDK call.
      Activity activity = LifecycleDispatcher.getInstance(context).getActivity();
      if (activity == null) {
        AdErrorCode inputError = AdErrorCode.CONTEXT_ERROR;
        onFailure(inputError);
        return;
      }

      if (TextUtils.isEmpty(zoneId)) {
        AdErrorCode inputError = AdErrorCode.NETWORK_INVALID_PARAMETER;
        onFailure(inputError);
        return;
      }

      String personalizationValue;
      boolean personalizedAds;
      // The single personalization flag is given to the options both as the string "1"/"0" and as
      // a boolean.
      if (Personalization.isPersonalized()) {
        personalizationValue = "1";
        personalizedAds = true;
      } else {
        personalizationValue = "0";
        personalizedAds = false;
      }
      AdColony.configure(activity,
          new AdColonyAppOptions().a(personalizationValue).a(personalizedAds),
          zoneId, placementId);

      // The reward listener is registered with the SDK as a whole before the request. release
      // clears it again.
      AdColony.setRewardListener(rewardListener);
      // Ask for an ad
      if (adColonyAd == null || adColonyAd.d()) {
        AdColony.requestInterstitial(placementId, adListener);
      }
    }

    @Override
    public void release() {
      // Only a loader that received a fill clears the global reward listener and calls e() on its
      // ad.
      if (adColonyAd != null) {
        AdColony.setRewardListener((AdColonyRewardListener) null);
        adColonyAd.e();
      }
    }

    @Override
    public boolean isExpired() {
      // Once an ad has filled, expiry follows the SDK's d(); before that the base class decides.
      if (adColonyAd != null) {
        return adColonyAd.d();
      } else {
        return super.isExpired();
      }
    }

    /**
     * Every SDK reward is forwarded as an empty RewardTerm, whatever the AdColonyReward holds.
     */
    private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
      @Override
      public void onReward(AdColonyReward adColonyReward) {
        RewardTerm rewardTerm = new RewardTerm();
        AdColonyRewardLoader.this.onReward(rewardTerm);
      }
    };

    private AdColonyInterstitialListener adListener = new AdColonyInterstitialListener() {

      @Override
      public void onRequestNotFilled(AdColonyZone zone) {
        super.onRequestNotFilled(zone);
        AdErrorCode cannotFillError = AdErrorCode.NETWORK_NO_FILL;
        // An unfilled zone is reported as NETWORK_NO_FILL.
        onFailure(cannotFillError);
      }

      @Override
      public void onOpened(AdColonyInterstitial ad) {
        super.onOpened(ad);
        handleImpression();
      }

      @Override
      public void onClosed(AdColonyInterstitial ad) {
        super.onClosed(ad);
        handleClose();
      }

      @Override
      public void onExpiring(AdColonyInterstitial ad) {
        super.onExpiring(ad);
        // Requests a replacement with the same listener. Its fill goes through onRequestFilled,
        // which swaps adColonyAd and calls onSuccess again.
        AdColony.requestInterstitial(placementId, this);
      }

      @Override
      public void onClicked(AdColonyInterstitial ad) {
        super.onClicked(ad);
        handleClick();
      }

      @Override
      public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        // Stores the ad for show, isExpired and release, then reports the loader itself as the
        // loaded result.
        adColonyAd = adColonyInterstitial;
        adLoaded = true;
        AdColonyRewardLoader.this.onSuccess(AdColonyRewardLoader.this);
      }
    };
  }

}
