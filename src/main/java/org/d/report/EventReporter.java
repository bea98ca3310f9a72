/*
 * Forwards log events to one ReporterProxy held in a static field. Until setReporter has been
 * called, logEvent and logNamedEvent drop their events without error. Once a proxy is set, each
 * call passes its Bundle to the proxy under a fixed numeric event ID.
 */
package org.d.report;

import android.os.Bundle;

import java.util.HashMap;

/**
 * 透传ProxyAlexReporter的内容到底层
 */
public class EventReporter {
    /**
     * Rejects null, so through this method the proxy can be replaced but never cleared back to
     * null.
     */
    public static void setReporter(ReporterProxy proxy) {
        if (proxy == null) {
            throw new IllegalArgumentException("ProxyAlexReporter can not be empty");
        }
        reporter = proxy;
    }

    private static ReporterProxy reporter;

    public interface ReporterProxy {
        /**
         * 映射ProxyAlexReporter的logEvent
         * @param eventId  日志事件ID
         * @param eventBundle 日志信息实体
         */
        public void logEvent(int eventId, Bundle eventBundle);
        /**
         * 映射ProxyAlexReporter的logEvent
         * @param eventId  日志事件ID
         * @param eventBundle 日志信息实体
         */
        public void logEvent(String mark, int eventId, Bundle eventBundle);
        public void logEventThenFlush(int eventId, Bundle eventBundle);
        public void logEventStateBoolean(String item, boolean isOn, boolean isCharging);
        public void logEventStateString(String isConnected, String devicePan, String batteryLevel);
        public void onFloatingViewVisible(String pkgName);
        public void onFloatingViewShownAtDuration(String pkgName, long duration);
        public void onFloatingViewGone(String pkgName);
    }

    public static void logEvent(Bundle eventBundle) {
        if (reporter != null) {
            reporter.logEvent(67244405, eventBundle);
        }
    }

    /**
     * Works like logEvent but also passes the name as the mark argument and uses a different fixed
     * ID.
     */
    public static void logNamedEvent(String name, Bundle eventBundle) {
        if (reporter != null) {
            reporter.logEvent(name, 84040565, eventBundle);
        }
    }

    private static HashMap<String, Object> extras = new HashMap<String, Object>();
}
