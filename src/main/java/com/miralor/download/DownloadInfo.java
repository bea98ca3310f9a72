/*
 * Holds one package's download offer: its package, version, download URL, checksum and display
 * texts. One constructor copies a CloudPackageInfo and stamps the current time. The other takes
 * every field and a timestamp, and DownloadInfoStore.loadInfo uses it to rebuild stored records.
 * Both constructors turn CRLF into LF in action and text. Every field except timestamp is final.
 */
package com.miralor.download;

import org.dorravio.library.CloudPackageInfo;

public class DownloadInfo implements Cloneable
{
  public final String action;
  public final String button;
  public final int flags;
  public final String icon;
  public final String imageUrl;
  public final String label;
  public final String md5;
  public final String mode;
  public final String notifyFlag;
  public final String notifyText;
  public final String notifyTitle;
  public final String pkg;
  public final int size;
  public final String style;
  public final String text;
  public final String title;
  /**
   * Only non-final field; the CloudPackageInfo constructor sets creation time, the field
   * constructor takes the given value.
   */
  public long timestamp;
  public final String url;
  public final int versionCode;
  public final String versionName;

  public DownloadInfo(CloudPackageInfo info)
  {
    this.pkg = info.getPackageName();
    this.versionCode = info.getVersionCode();
    this.title = info.getTitle();
    this.flags = info.getFlags();
    this.md5 = info.getMd5();
    this.mode = info.getMode();
    this.url = info.getUrl();
    this.action = normalizeNewlines(info.getAction());
    this.versionName = info.getVersionName();
    this.imageUrl = info.getImageUrl();
    this.notifyFlag = info.getNotifyFlag();
    this.style = info.getStyle();
    this.text = normalizeNewlines(info.getText());
    this.notifyTitle = info.getNotifyTitle();
    this.notifyText = info.getNotifyText();
    this.label = info.getLabel();
    this.icon = info.getIcon();
    this.button = info.getButton();
    this.size = info.getSize();
    this.timestamp = System.currentTimeMillis();
  }

  public DownloadInfo(String pkg, String versionName, int versionCode, String title, int flags, String md5, String mode, String url, String action, String imageUrl, String notifyFlag, String style, String text, String notifyTitle, String notifyText, String label, String icon, String button, int size, long timestamp)
  {
    this.pkg = pkg;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.title = title;
    this.flags = flags;
    this.md5 = md5;
    this.mode = mode;
    this.url = url;
    this.action = normalizeNewlines(action);
    this.imageUrl = imageUrl;
    this.notifyFlag = notifyFlag;
    this.style = style;
    this.text = normalizeNewlines(text);
    this.notifyTitle = notifyTitle;
    this.notifyText = notifyText;
    this.label = label;
    this.icon = icon;
    this.button = button;
    this.size = size;
    this.timestamp = timestamp;
  }

  /**
   * replaceAll treats its pattern as a regex, but "\r\n" has no metacharacters, so it matches
   * literally; null passes through unchanged.
   */
  private static String normalizeNewlines(String value)
  {
    if (value != null && value.contains("\r\n"))
      value = value.replaceAll("\r\n", "\n");
    return value;
  }

  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return copy();
  }

  /**
   * Shallow copy by Object.clone; all fields are primitives or Strings, so the copy shares no
   * mutable state. Because the class implements Cloneable, the declared exception does not occur
   * here.
   */
  public DownloadInfo copy()
    throws CloneNotSupportedException
  {
    return (DownloadInfo)super.clone();
  }

  @Override
  public String toString()
  {
    return "";
  }
}
