/*
 * Static relay for analytics events: an app installs one IEventsReporter through init, and
 * logEvent and logEventThenFlush forward to it. Until init runs, or after init with null, both
 * calls are dropped without error. The reporter is a single shared slot, so a later init replaces
 * the earlier reporter for all callers.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

@Keep
public class StarkEventsReporter {

    public static final boolean DEBUG = false;
    public static final boolean UP_LOAD = !DEBUG;
    private static IEventsReporter mEventsReporter;
    public static String TAG = "StarkEventsReporter";

    public static synchronized void init(IEventsReporter reporter) {
        mEventsReporter = reporter;
    }

    public static IEventsReporter getReporter(){
        return mEventsReporter;
    }

    public static boolean hasInitReporter(){
        return mEventsReporter!=null;
    }

    public static void logEvent(Context context, int eventType, Bundle params) {

        if (mEventsReporter != null) {
            mEventsReporter.logEvent(context, eventType, params);
        }
    }

    /**
     * Same forwarding as logEvent, but through the reporter's flushing method.
     */
    public static void logEventThenFlush(Context context, int eventType, Bundle params) {
        if (mEventsReporter != null) {
            mEventsReporter.logEventThenFlush(context, eventType, params);
        }
    }



    /**
     * Implemented by the host app; both methods receive the caller's context, an integer event
     * type and a Bundle of parameters.
     */
    @Keep
    public interface IEventsReporter {

        @Keep
        void logEvent(Context context, int eventType, Bundle params);

        @Keep
        void logEventThenFlush(Context context, int eventType, Bundle params);
    }


    /**
     * Maps a known event code to a fixed label and returns UNKNOWN for any other code.
     */
    private static String whenLogEvent(int eventType) {
        String when = "UNKNOWN";
        switch (eventType) {
            case 84042869:
                when = "广告策略请求事件";
                break;
            case 67246965:
                when = "广告位UNIT请求事件";
                break;
            case 67246709:
                when = "广告源请求事件";
                break;
            case 50476405:
                when = "";
                break;
            case 67246197:
                when = "准备广告图片事件";
                break;
            case 67246453:
                when = "广告展示事件";
                break;
            case 67245685:
                when = "广告点击事件";
                break;
            case 50475125:
                when = " ";
                break;
        }
        return when;
    }
}
