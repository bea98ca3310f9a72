/*
 * Builds reporting events and sends them through CloudFacade. Task reports (FQ, AR, FR) put an
 * action code, a source flag and counts into a Bundle and go through reportBundle. reportBundle
 * sends only when the device passes the Bucket range check for 20 to 30, unless the caller turns
 * that check off. CAV and CFV scene strings are sent as plain events when Bucket.isInPercent
 * passes with 1.
 */
package org.dorravio.library.storage;

import android.os.Bundle;

import org.dorravio.library.CloudConfig;
import org.dorravio.library.core.CloudManager;
import org.dorravio.library.core.ScheduledTask;
import org.dorravio.api.CloudFacade;
import org.velraria.Bucket;

public final class ReportUtils {
    public static final ReportUtils INSTANCE = new ReportUtils();

    private ReportUtils() {
    }

    public static void reportQuery(ScheduledTask.TaskEvent event, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "FQ");
        bundle.putString("source_s", sourceFlag(event));
        bundle.putInt("count_l", count);
        reportBundle(bundle, true);
    }

    public static void reportAction(ScheduledTask.TaskEvent event, String name, int count, int number) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "AR");
        bundle.putString("source_s", sourceFlag(event));
        if (name != null) {
            bundle.putString("name_s", name);
        }
        bundle.putInt("count_l", count);
        bundle.putInt("number_l", number);
        reportBundle(bundle, true);
    }

    /**
     * Gives "1" when the task's trigger was user-triggered and "0" otherwise.
     */
    public static String sourceFlag(ScheduledTask.TaskEvent event) {
        return event.trigger.userTriggered ? "1" : "0";
    }

    public static void reportRequest(ScheduledTask.TaskEvent event, int size) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "FR");
        bundle.putString("source_s", sourceFlag(event));
        bundle.putInt("count_l", size);
        reportBundle(bundle, true);
    }

    public static void reportCav(String scene) {
        logToBundle("CAV_" + scene);
    }

    public static void reportCfv(String scene) {
        logToBundle("CFV_" + scene);
    }

    private static void logToBundle(String event) {
        if (Bucket.isInPercent(CloudFacade.getContext(), 1)) {
            CloudFacade.reportEvent(event);
        }
    }

    public static boolean isLogEnabled() {
        return Bucket.isInPercentRange(CloudFacade.getContext(), 20, 30);
    }

    /**
     * Passing checkEnabled as false skips the bucket check, so the event is always sent.
     */
    public static void reportBundle(Bundle bundle, boolean checkEnabled) {
        if (checkEnabled && !isLogEnabled()) {
            return;
        }
        CloudFacade.logEvent("neptune", 84045941, bundle);
    }

    /**
     * Unlike logToBundle, sends the message without any bucket check.
     */
    public static void logMessage(String message) {
        CloudFacade.reportEvent(message);
    }

    /**
     * Sends only when a cloud config is loaded and its log-all flag is set; a null config drops
     * the event.
     */
    public static void reportLogAll(Bundle bundle) {
        CloudConfig config = CloudManager.INSTANCE.getCloudConfig();
        if (config != null && config.isLogAll()) {
            CloudFacade.logEvent("neptune", 67247477, bundle);
        }
    }
}
