/*
 * Decides whether a bundle of status data should be uploaded and, if so, enriches it and sends it.
 * dispatch requires network, a ReportPolicyParcel under "b_k_s_d" and usable server URLs. It then
 * asks the policy, passing the time since the last report ("s_r_l_t"), the consecutive failure
 * count ("s_r_f_c") and the mode ("s_r_m") from shared preferences. enrichAndSend stamps the
 * report time, adds extra fields by sampling tier and uploads. Its callback then resets or
 * increments the failure count.
 */
package app.report2;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;

import app.analytics.EventDispatcher;
import app.upload2.EventUploader;
import app.validate.EventValidator;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.DelegatingConfig;
import org.zenlatec.analytics.biz.core.domain.ReportPolicyParcel;
import org.zenlatec.analytics.util.PrefsStore;
import org.zenlatec.analytics.util.SamplingUtils;
import org.velraria.SettingsMap;
import org.c.a.network.NetworkUtils;

/**
 * 发送入口
 */
public class ReportDispatcher {

    /**
     * 上报各状态数据入口
     *
     * @param arguments 需要上报的状态数据
     * @param eventDispatcher 发送器
     */
    protected void dispatch(Bundle arguments, EventDispatcher eventDispatcher) {
        if (!NetworkUtils.isNetworkConnected(AnalyticsManager.getContext())
                || arguments == null
                || !arguments.containsKey("b_k_s_d")) {
            return;
        }
        // checkUrls returns true when either the product URL or the advertising URL is empty. That
        // case logs error code 7 and stops. If both URLs are equal, checkUrls throws
        // IllegalArgumentException and the exception reaches this caller.
        if (EventValidator.checkUrls(eventDispatcher.getSession().getConfig())) {
            Analytics.logErrorCode(7);
            return;
        }

        ReportPolicyParcel parcelablePolicy = arguments.getParcelable("b_k_s_d");
        final SharedPreferences prefs = PrefsStore.prefs();
        final int reportCount = prefs.getInt("s_r_f_c", 0);
        final int mode = prefs.getInt("s_r_m", 0);

        DelegatingConfig config = eventDispatcher.getSession().getConfig();
        // Elapsed time is the current wall-clock time minus the stored last-report time. The
        // stored value defaults to 0, which gives a very large elapsed time on first use. A
        // negative value after a clock change is passed on unchanged.
        if (parcelablePolicy != null
                && parcelablePolicy.shouldReport(System.currentTimeMillis() - prefs.getLong("s_r_l_t", 0),
                reportCount, mode)) {
            enrichAndSend(eventDispatcher, prefs, reportCount, config);
        }
    }

    private void enrichAndSend(EventDispatcher eventDispatcher, final SharedPreferences prefs, final int reportCount, DelegatingConfig config) {
        final SharedPreferences.Editor editor = prefs.edit();
        // The report time is recorded before the upload, so a failed attempt still restarts the
        // interval.
        editor.putLong("s_r_l_t", System.currentTimeMillis());

        Bundle bundleImmediate = eventDispatcher.getSession().collectStatus2();
        // When collectStatus2 returns null or an empty bundle, nothing is uploaded and only the
        // timestamp is saved.
        if (bundleImmediate != null && bundleImmediate.size() > 0){
            //第七档：服务器类
            if (config != null && SamplingUtils.allowTier7(AnalyticsManager.getContext())) {
                bundleImmediate.putString("", config.getAdvertisementServerUrl());
                bundleImmediate.putString("product_url", config.getServerUrl());
            }
            bundleImmediate.putString("alex_version", "");
            //第六档：系统设置类
            if (SamplingUtils.allowTier6(AnalyticsManager.getContext())) {
                // Copies every cached system setting into the bundle as a string entry.
                Map<String, String> settingsMap = SettingsMap.getCachedMap();
                for (Map.Entry<String, String> entry : settingsMap.entrySet()) {
                    final String key = entry.getKey();
                    final String value = entry.getValue();
                    bundleImmediate.putString(key + "", value);
                }
            }
            //第五档: 谷歌服务类
            if (SamplingUtils.allowTier5(AnalyticsManager.getContext())) {
                // Either package may be missing, and any failure is swallowed. Both lookups run
                // before either put, so if one package is absent neither version key is added.
                try {
                    final PackageManager pm = AnalyticsManager.getContext().getPackageManager();
                    final PackageInfo gmsInfo = pm.getPackageInfo("com.google.android.gms", 0);
                    final PackageInfo playStoreInfo = pm.getPackageInfo("com.android.vending", 0);
                    final String gmsVersion = gmsInfo.versionName;
                    final String pkVersion = playStoreInfo.versionName;
                    bundleImmediate.putString("gms_version", gmsVersion);
                    bundleImmediate.putString("gp_version", pkVersion);
                } catch (Throwable throwable) {
                }
            }
            bundleImmediate.putBoolean("exp_plan", EventHub.isExpPlan());
            EventUploader eventUploader = eventDispatcher.getEventSender();
            // The callback can run after enrichAndSend has returned. It writes through the same
            // editor captured here.
            eventUploader.uploadStates(bundleImmediate, config, new EventUploader.UploadCallback() {
                @Override
                public void onFinished(int errorCode) {
                    // errorCode 0 means success. The failure count resets to 0 and the mode
                    // advances to the stored mode + 1, for example 0 to 1, for the next policy
                    // check. Any other code stores reportCount + 1, using the count read before
                    // the upload.
                    if (errorCode == 0) {
                        PrefsStore.putInt("s_r_f_c", 0, editor);
                        int nextMode = prefs.getInt("s_r_m", 0) + 1;
                        PrefsStore.putInt("s_r_m", nextMode, editor);
                    } else {
                        PrefsStore.putInt("s_r_f_c", reportCount + 1, editor);
                    }
                    editor.apply();
                }
            });
        }
        // Applies the timestamp right away, separately from the callback's later apply.
        editor.apply();
    }

}
