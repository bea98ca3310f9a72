/*
 * Builds the Bundles for statistics events that StatsReporter logs, with one factory per event
 * kind. Each bundle carries an action_s entry naming the event. Keys ending in _s hold strings, so
 * numeric ids and codes are turned into decimal strings with String.valueOf. Keys ending in _l
 * hold numbers.
 */
package app.download;

import android.os.Bundle;

public class StatsBundles {
    /**
     * Bundle for a notification being shown. The id is stored as a string under id_s, tag names
     * the source, and notifyType the kind of notification.
     */
    public static Bundle createShowBundle(long notificationId, String tag, String notifyType) {
        Bundle bundle = new Bundle();
        bundle.putString("id_s", String.valueOf(notificationId));
        bundle.putString("action_s", "show");
        bundle.putString("from_source_s", tag);
        bundle.putString("type_s", notifyType);
        return bundle;
    }

    /**
     * Bundle for an image load result; code is stored as a string in result_code_s and the url in
     * text_s.
     */
    public static Bundle createImageLoadBundle(long notificationId, String url, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("id_s", String.valueOf(notificationId));
        bundle.putString("action_s", "imageload");
        bundle.putString("result_code_s", String.valueOf(code));
        bundle.putString("text_s", url);
        return bundle;
    }

    /**
     * Bundle for a click, carrying where it came from, where it leads, and the check results for
     * the package. Every number, including errorCode, installCheckError and installCheckBits, is
     * written as a decimal string, so -1 becomes "-1".
     */
    public static Bundle createClickBundle(long notificationId,
                                           String tag,
                                           String jumpUrl,
                                           String notifyType,
                                           String clickReason,
                                           int errorCode,
                                           String refUrl,
                                           int installCheckError,
                                           String packageName,
                                           int installCheckBits) {
        Bundle bundle = new Bundle();
        bundle.putString("id_s", String.valueOf(notificationId));
        bundle.putString("action_s", "click");
        bundle.putString("from_source_s", tag);
        bundle.putString("type_s", notifyType);
        bundle.putString("to_destination_s", jumpUrl);
        bundle.putString("trigger_s", clickReason);
        bundle.putString("result_code_s", String.valueOf(errorCode));
        bundle.putString("text_s", refUrl);
        bundle.putString("version_code_s", String.valueOf(installCheckError));
        bundle.putString("package_name_s", packageName);
        bundle.putString("install_type_s", String.valueOf(installCheckBits));
        return bundle;
    }

    public static Bundle createActionBundle(String action, String lastActionExplicitly) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", action);
        bundle.putString("action_s", lastActionExplicitly);
        return bundle;
    }

    /**
     * Bundle for the end of an update check. counterStart is stored as a long under take_l and the
     * counts as ints. needUpdate is stored as 1 or 0 under can_updated_l rather than as a boolean.
     */
    public static Bundle createUpdateEndBundle(String lastAction, int errorCode, long counterStart,
                                               int apkCount,
                                               boolean needUpdate,
                                               int fileCount) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "end");
        bundle.putString("type_s", lastAction);
        bundle.putString("result_code_s", String.valueOf(errorCode));
        bundle.putLong("take_l", counterStart);
        bundle.putInt("apk_count_l", apkCount);
        bundle.putInt("file_count_l", fileCount);
        bundle.putInt("can_updated_l", needUpdate ? 1 : 0);
        return bundle;
    }

    /**
     * Bundle for the end of a download. errorCode becomes a string in result_code_s, and
     * downloadException is stored as given under reason_s, so a null reason puts a null entry in
     * the bundle.
     */
    public static Bundle createDownloadEndBundle(long starId,
                                                 String notifyType,
                                                 String tag,
                                                 String downloadLocation,
                                                 int errorCode,
                                                 String downloadException) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "end");
        bundle.putString("type_s", notifyType);
        bundle.putString("from_source_s", tag);
        bundle.putString("id_s", String.valueOf(starId));
        bundle.putString("ref_url_s", downloadLocation);
        bundle.putString("result_code_s", String.valueOf(errorCode));
        bundle.putString("reason_s", downloadException);
        return bundle;
    }

    /**
     * Bundle for the start of a download, with action_s fixed to "start"; startId and checkError
     * are stored as decimal strings.
     */
    public static Bundle createDownloadStartBundle(long startId,
                                                   String lastAction,
                                                   String from,
                                                   String action2,
                                                   int checkError,
                                                   String lastActionExplicitly,
                                                   String notifyType) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "start");
        bundle.putString("type_s", lastAction);
        bundle.putString("from_source_s", from);
        bundle.putString("id_s", String.valueOf(startId));
        bundle.putString("ref_url_s", notifyType);
        bundle.putString("download_location_s", action2);
        bundle.putString("version_code_s", String.valueOf(checkError));
        bundle.putString("package_name_s", lastActionExplicitly);
        return bundle;
    }

    /**
     * Bundle for an install event. The action comes from the caller, and both version codes are
     * stored as longs, with the int versionCodeCur widened.
     */
    public static Bundle createInstallBundle(String lastAction, String installSourceExplicitly,
                                             String installSourceImplicitly,
                                             long versionCodeExplicitly,
                                             int versionCodeCur,
                                             String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", lastAction);
        bundle.putString("default_apk_channel_s", installSourceExplicitly);
        bundle.putString("install_source_s", installSourceImplicitly);
        bundle.putLong("last_version_code_l", versionCodeExplicitly);
        bundle.putLong("cur_version_code_l", versionCodeCur);
        bundle.putString("package_name_s", packageName);
        return bundle;
    }
}
