/*
 * Creates the adapter named by the request and starts its load. It reports
 * NATIVE_ADAPTER_NOT_FOUND through the given listener when the adapter is missing or unsupported,
 * or when any step throws, including loadAd itself. It returns true only when loadAd returned
 * normally.
 */
package org.galvalor.stark.core.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.galvalor.stark.common.LifecycleListener;
import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdErrorListener;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.reward.RewardAdRequest;
import org.galvalor.stark.openapi.LifecycleDispatcher;

public class AdapterLoader {

    public static boolean loadWithAdapter(@NonNull Context context, @NonNull AdParameter adParameter,
            @NonNull AdErrorListener adLoader) {
        boolean bl = true;
        // An empty name still goes to createAdapter, where Class.forName fails, so it ends in the
        // catch branch with NATIVE_ADAPTER_NOT_FOUND.
        String className = "";
        if (adParameter != null && !TextUtils.isEmpty(adParameter.className)) {
            className = adParameter.className;
        }

        try {
            BaseCustomNetWork adapter = AdapterFactory.createAdapter(className.trim());
            if (adapter != null && adapter.isSupport()) {
                // The source tag is written onto the request before loadAd runs, so it is already
                // set for the whole load.
                adParameter.sourceTag = adapter.getSourceTag();

                // Only reward requests register the adapter's lifecycle listener. It is registered
                // with the context-wide LifecycleDispatcher under the request's ad pid.
                if (adParameter instanceof RewardAdRequest) {
                    LifecycleListener listener = adapter.getLifecycleListener();
                    if (null != listener) {
                        LifecycleDispatcher.getInstance(context)
                                .addListener(adParameter.getAdPid(), listener);

                    }
                }
                adapter.loadAd(context, adParameter, adLoader);
            } else {
                adLoader.onAdError(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND);
                bl = false;
            }
        } catch (Exception e) {
            adLoader.onAdError(AdErrorCode.NATIVE_ADAPTER_NOT_FOUND);
            bl = false;
        }
        return bl;
    }
}
