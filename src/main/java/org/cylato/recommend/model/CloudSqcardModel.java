/*
 * Holds one recommendation: video URL, download URL, title and package name. SqcardCloudV5
 * serializes it with Gson by field name, so these underscore names become the JSON keys, and
 * renaming a field changes the output.
 */
package org.cylato.recommend.model;

public class CloudSqcardModel {
    private String video_url;
    private String pkg_url;
    private String text_title;
    private String package_name;


    public CloudSqcardModel(String video_url, String pkg_url, String text_title, String package_name) {
        this.video_url = video_url;
        this.pkg_url = pkg_url;
        this.text_title = text_title;
        this.package_name = package_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPkg_url() {
        return pkg_url;
    }

    public String getText_title() {
        return text_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPkg_url(String pkg_url) {
        this.pkg_url = pkg_url;
    }

    public void setText_title(String text_title) {
        this.text_title = text_title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
