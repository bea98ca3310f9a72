package org.zalronor.crash.upload;

import java.io.Serializable;

import app.crash.core.CrashReportBuilder;

/**
 * What the upload service / activity is given in the intent ("upload_bean"): where and as what to upload, and the
 * new report if there is one (null: only the pending reports).
 */
public class CrashUploadInfo implements Serializable {
    public String serverUrl;
    public String appLabel;
    public String crashTag;
    public String appVersionName;
    public String versionCode;
    public String clientId;
    public String channelId;
    public CrashReportBuilder reportBuilder;
}
