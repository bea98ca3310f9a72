/*
 * Carries one offer's values for upload. The constructor keeps each incoming value only when it is
 * non-empty. After construction, every field except offerId therefore holds a non-null string:
 * status falls back to "-1" and the rest fall back to "".
 */
package org.galvalor.stark.core.offer.model;

import android.text.TextUtils;

public class OfferUploadInfo {
    /**
     * Stored exactly as given, even when null or empty, unlike the other fields.
     */
    public String offerId;
    public String clickUrl = "";
    public String impressionUrl = "";
    public String downloadUrl = "";
    public String packageName = "";
    public String versionName = "";
    public String status = "-1";
    public String extra = "";
    public OfferUploadInfo(String offerId, String clickUrl,
                           String impressionUrl, String downloadUrl,
                           String packageName, String versionName,
                           String status, String extra) {
        this.offerId = offerId;
        // TextUtils.isEmpty is true for both null and "", so either input keeps the default. For
        // example, a null status stays "-1".
        if (!TextUtils.isEmpty(clickUrl)) {
            this.clickUrl = clickUrl;
        }
        if (!TextUtils.isEmpty(impressionUrl)) {
            this.impressionUrl = impressionUrl;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            this.downloadUrl = downloadUrl;
        }
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
        }
        if (!TextUtils.isEmpty(versionName)) {
            this.versionName = versionName;
        }
        if (!TextUtils.isEmpty(status)) {
            this.status = status;
        }
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
    }
}
