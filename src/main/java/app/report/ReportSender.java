/*
 * Gatekeeper for lifecycle reports: report hands the event name to MetricsSender as type 1 only
 * when a network connection exists and Bucket.isInPercentRange accepts 0 and ConfigLoader's
 * version.
 */
package app.report;

import android.content.Context;

import org.zenlatec.analytics.AppConfig;
import org.zenlatec.analytics.biz.ConfigLoader;
import org.velraria.Bucket;
import org.c.a.network.NetworkUtils;

public class ReportSender {

    private static boolean isBlocked(Context context) {
        return !NetworkUtils.isNetworkConnected(context);
    }

    public static void report(Context context, String s, AppConfig options) {
        if (!ReportSender.isBlocked(context)
                && Bucket.isInPercentRange(context, 0, ConfigLoader.getVersion(context))) {
            MetricsSender.sendDelayed(context, options, 1, s);
        }
    }
}
