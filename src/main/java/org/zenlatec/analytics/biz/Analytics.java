/*
 * Holds the shared ModuleTracker, created lazily on first use, and wraps it with static helpers
 * that report error codes, network request timings and check results. Each helper first passes a
 * sampling tier for the current context. The two error helpers also require the debug-logger
 * metric to equal 1. Each then fills a Bundle under suffixed keys and sends it as a timed event
 * with a fixed event id.
 */
package org.zenlatec.analytics.biz;

import android.os.Bundle;

import app.beacon.DurationFormatter;
import app.beacon.ThresholdResult;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.event.module.ModuleTracker;
import org.zenlatec.analytics.util.SamplingUtils;

public class Analytics {

	/**
	 * Set once by getInstance under the class lock and returned on every later call.
	 */
	private static ModuleTracker tracker = null;
	
	/**
	 * Double-checked: the outer test skips locking after creation, and the inner test stops two
	 * threads that both saw null from each creating a tracker.
	 */
	public static ModuleTracker getInstance() {
		if (tracker == null) {
			synchronized (Analytics.class) {
				if (tracker == null) {
					// init
					tracker = EventHub.getTracker("xAlex");
				}
			}
		}

		return tracker;
	}
	
	public static void logError(int code, Bundle extra) {
		if (AnalyticsManager.getMetricValue(AnalyticsConfig.ENABLE_DEBUG_LOGGER) == 1 && 
			SamplingUtils.allowTier4(AnalyticsManager.getContext())) {
			// A null extra gets a fresh Bundle; a non-null one is changed in place, so the
			// caller's bundle gains error_code_l.
			if (extra == null) {
				extra = new Bundle();
			}
			
			extra.putInt("error_code_l", code);
			
			getInstance().timed().trackTimedWithData(67253109, extra);
		}
	}
	
	public static void logErrorCode(int code) {
		if (AnalyticsManager.getMetricValue(AnalyticsConfig.ENABLE_DEBUG_LOGGER) == 1 && 
			SamplingUtils.allowTier4(AnalyticsManager.getContext())) {
			Bundle extra = new Bundle();
			extra.putInt("error_code_l", code);
			
			getInstance().timed().trackTimedWithData(67253109, extra);
			
			// Unlike logError, this also passes the bundle to CrashHandler.collectErrInfo.
			CrashHandler.collectErrInfo("", extra);
		}
	}
	
	public static void reportRequest(String category, String url, long requestSize, long responseSize, 
			String logId, String resultCode, long waitTime, long connectTime, long responseTime, long parseTime, 
			long assembleTime, long totalTime, int networkType, long dnsTime
			, String exceptionInfo
			) {
		// A category equal to the empty string is reported without the tier-3 sampling check;
		// every other category must pass it.
		if ("".equals(category) || SamplingUtils.allowTier3(AnalyticsManager.getContext())) {
			// The six timings are condensed into a status and message, stored as error_code_l and
			// error_info_s; dnsTime and the sizes are not part of the summary.
			ThresholdResult threshold = DurationFormatter.summarize(waitTime, connectTime, 
					responseTime, parseTime, assembleTime, totalTime);
			
			Bundle extra = new Bundle();
			extra.putString("category_s", category);
			extra.putString("url_s", url);
			extra.putLong("request_size_l", requestSize);
			extra.putLong("response_size_l", responseSize);
			extra.putString("log_id_s", logId);
			
			extra.putString("result_code_s", resultCode);
			extra.putLong("connect_time_l", connectTime);
			extra.putLong("response_time_l", responseTime);
			
			extra.putLong("total_time_l", totalTime);
			extra.putLong("request_wait_time_l", waitTime);
			extra.putLong("parse_time_l", parseTime);
			extra.putLong("assemble_time_l", assembleTime);
			extra.putLong("error_code_l", threshold.getStatus());  // threshold status
			extra.putString("error_info_s", threshold.getMessage());
			
			extra.putInt("request_network_type_l", networkType);
			extra.putLong("dns_time_l", dnsTime);
			
			extra.putString("exception_info_s", exceptionInfo);
			
			
			getInstance().timed().trackTimedWithData(67283317, extra);
		}
	}


	public static void reportCheck(String eventId, String attrKey, 
			String errorType, String errorInfo, String checkType) {
		// Passing the tier-1 sample is the only condition for this report.
		if (SamplingUtils.allowTier1(AnalyticsManager.getContext())) {
			Bundle extra = new Bundle();
			extra.putString("event_id_s", eventId);
			extra.putString("attr_key_s", attrKey);
			extra.putString("error_type_s", errorType);
			extra.putString("error_info_s", errorInfo);
			extra.putString("check_type_s", checkType);
			
			getInstance().timed().trackTimedWithData(67276405, extra);
		}
	}
}
