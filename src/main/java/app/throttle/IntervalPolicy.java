/*
 * Chooses the minimum interval between status reports from install state, mode and the consecutive
 * failure count, and records the deciding branch in policyCode. Right after install, mode 0
 * reports at once and mode 1 waits 5 minutes. Mode 2 waits 15 minutes, or 5 after a failure, and
 * higher modes wait 2 hours, or 5 after a failure. Once past the just-installed state it waits 2
 * hours, or 5 minutes after a failure. A negative elapsed time always allows a report.
 */
package app.throttle;

import app.report2.ReportPolicy;

import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.util.TimeUtils;

/**
 * 上报间隔策略，用于判定是否属于上报策略中的有效上报间隔
 */
public class IntervalPolicy implements ReportPolicy {

    // 记录最近一次命中的分支
    private static int policyCode;

    @Override
    public boolean shouldReport(long elapsedTimeSinceLastReport, int reportCount, int mode) {
        boolean result = false;

        if (TimeUtils.isJustInstalled(AnalyticsManager.getContext())){
            if (mode == 0){
                policyCode = 1;
                result = true;
            } else if (mode == 1){
                policyCode = 2;
                // 300000 ms is 5 minutes. The negative-time case covers a last-report time that
                // lies in the future.
                result = (elapsedTimeSinceLastReport < 0
                        || elapsedTimeSinceLastReport > 300000L);
            } else if (mode == 2){
                if (reportCount == 0){
                    policyCode = 3;
                    // 900000 ms is 15 minutes. This longer wait applies only while there have been
                    // no failures in mode 2.
                    result = (elapsedTimeSinceLastReport < 0
                            || elapsedTimeSinceLastReport > 900000L);
                } else {
                    policyCode = 4;
                    result = (elapsedTimeSinceLastReport < 0
                            || elapsedTimeSinceLastReport > 300000L);
                }
            } else {
                if (reportCount == 0){
                    policyCode = 5;
                    result = (elapsedTimeSinceLastReport < 0
                            || elapsedTimeSinceLastReport > 7200000L);
                } else {
                    policyCode = 6;
                    result = (elapsedTimeSinceLastReport < 0
                            || elapsedTimeSinceLastReport > 300000L);
                }
            }
        } else {
            // Example: the app is not just installed, reportCount is 2 and elapsed is 400000 ms.
            // That gives policyCode 8, and 400000 > 300000, so the result is true.
            if (reportCount == 0){
                policyCode = 7;
                result = (elapsedTimeSinceLastReport < 0
                        || elapsedTimeSinceLastReport > 7200000L);
            } else {
                policyCode = 8;
                result = (elapsedTimeSinceLastReport < 0
                        || elapsedTimeSinceLastReport > 300000L);
            }
        }
        return result;
    }

}
