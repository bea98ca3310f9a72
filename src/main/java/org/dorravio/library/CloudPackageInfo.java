package org.dorravio.library;

import org.dorravio.library.cache.model.AppVersion;

/**
 * 云端下发的应用版本信息（AppVersion，表 aa）的只读视图
 */
public class CloudPackageInfo {

    protected final AppVersion version;

    public CloudPackageInfo(AppVersion version) {
        this.version = version;
    }

    public String getPackageName() {
        return version.packageName;
    }

    public int getVersionCode() {
        return version.versionCode;
    }

    public String getVersionName() {
        return version.versionName;
    }

    public String getUrl() {
        return version.downloadUrl;
    }

    public String getMd5() {
        return version.downloadMd5;
    }

    public int getSize() {
        return version.downloadSize;
    }

    public String getMode() {
        return version.md5;
    }

    public String getTitle() {
        return version.title;
    }

    public String getLabel() {
        return version.subtitle;
    }

    public String getIcon() {
        return version.iconUrl;
    }

    public String getText() {
        return version.description;
    }

    public String getAction() {
        return version.changelog;
    }

    public String getStyle() {
        return version.extra;
    }

    public String getImageUrl() {
        return version.nextIconUrl;
    }

    public String getNotifyTitle() {
        return version.nextTitle;
    }

    public String getNotifyText() {
        return version.nextSubtitle;
    }

    public String getButton() {
        return version.linkUrl;
    }

    public String getNotifyFlag() {
        return version.linkIcon;
    }

    public int getFlags() {
        return version.flags;
    }
}
