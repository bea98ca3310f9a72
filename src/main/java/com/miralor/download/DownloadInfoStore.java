/*
 * Persists a DownloadInfo per package in a RemotePrefs group named by keyFor. Each field is saved
 * under a short key. saveInfo writes the record and a content signature. loadInfo reads it back,
 * using defaults for missing keys. The single getters read one key each, and markInstallTime and
 * removeInfo touch the same group. The key names and value types in saveInfo and loadInfo must
 * match.
 */
package com.miralor.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.velraria.DigestUtils;
import org.velraria.HexUtils;
import org.bridevo.preferences.RemotePrefs;

@SuppressLint({"LongLogTag"})
public class DownloadInfoStore
{
  // String concatenation turns null fields into "null"; pkg, flags, size, mode and notifyFlag are
  // left out, so changing only those keeps the same signature.
  public static String computeSignature(DownloadInfo info)
  {
    String str = info.versionName + info.versionCode + info.action + info.button + info.md5 + info.url + info.imageUrl + info.style + info.text + info.title + info.notifyTitle + info.notifyText + info.label + info.icon;
    return HexUtils.encode(DigestUtils.digest("MD5", str.getBytes()));
  }

  public static int getFlags(Context context, String pkg)
  {
    // -1 when no flags were saved.
    return RemotePrefs.getInt(context, keyFor(pkg), "flags", -1);
  }

  public static long getInstallTime(Context context, String pkg)
  {
    // -1 until markInstallTime has run for the package.
    return RemotePrefs.getLong(context, keyFor(pkg), "it", -1L);
  }

  public static String getSignature(Context context, String pkg)
  {
    // null when nothing was saved; compare with computeSignature of a fresh DownloadInfo to detect
    // changed content.
    return RemotePrefs.getString(context, keyFor(pkg), "sig", null);
  }

  public static int getVersionCode(Context context, String pkg)
  {
    // Integer.MIN_VALUE marks a missing version, matching loadInfo's default.
    return RemotePrefs.getInt(context, keyFor(pkg), "vc", -2147483648);
  }

  // For example "com.example.app" becomes "com.example.app_vq"; AbstractDownloader.findPackageById
  // reads download ids from the same group.
  public static String keyFor(String pkg)
  {
    return pkg + "_vq";
  }

  public static DownloadInfo loadInfo(Context context, String pkg)
  {
    // A null map yields a record made of defaults. The casts assume the types saveInfo writes;
    // another stored type throws ClassCastException.
    Map map = RemotePrefs.getAll(context, keyFor(pkg));
    if (map == null)
      map = new HashMap();
    Integer versionCodeValue = (Integer)map.get("vc");
    int versionCode = versionCodeValue != null ? versionCodeValue.intValue() : -2147483648;
    // Missing strings become "" here, unlike getSignature, which returns null.
    String versionName = (String)map.get("vn");
    if (versionName == null)
      versionName = "";
    Integer flagsValue = (Integer)map.get("flags");
    int flags = flagsValue != null ? flagsValue.intValue() : -1;
    String url = (String)map.get("url");
    if (url == null)
      url = "";
    String md5 = (String)map.get("md5");
    if (md5 == null)
      md5 = "";
    Integer sizeValue = (Integer)map.get("size");
    int size = sizeValue != null ? sizeValue.intValue() : -1;
    String mode = (String)map.get("m");
    if (mode == null)
      mode = "";
    String title = (String)map.get("title");
    if (title == null)
      title = "";
    String text = (String)map.get("text");
    if (text == null)
      text = "";
    String imageUrl = (String)map.get("img");
    if (imageUrl == null)
      imageUrl = "";
    String button = (String)map.get("button");
    if (button == null)
      button = "";
    String action = (String)map.get("action");
    if (action == null)
      action = "";
    String style = (String)map.get("style");
    if (style == null)
      style = "";
    String notifyFlag = (String)map.get("ntf");
    if (notifyFlag == null)
      notifyFlag = "";
    String notifyText = (String)map.get("ntx");
    if (notifyText == null)
      notifyText = "";
    String notifyTitle = (String)map.get("nti");
    if (notifyTitle == null)
      notifyTitle = "";
    String icon = (String)map.get("icn");
    if (icon == null)
      icon = "";
    String label = (String)map.get("lbl");
    if (label == null)
      label = "";
    // Read as Long; 0 when absent.
    Long timestampValue = (Long)map.get("ts");
    long timestamp = timestampValue != null ? timestampValue.longValue() : 0L;
    // pkg comes from the argument, not the stored "pkg" entry; the constructor normalizes newlines
    // again.
    return new DownloadInfo(pkg, versionName, versionCode, title, flags, md5, mode, url, action, imageUrl, notifyFlag, style, text, notifyTitle, notifyText, label, icon, button, size, timestamp);
  }

  public static void markInstallTime(Context context, String pkg)
  {
    RemotePrefs.putLong(context, keyFor(pkg), "it", System.currentTimeMillis());
  }

  public static void removeInfo(Context context, String pkg)
  {
    // Clears the whole group, including install time, signature and download id.
    RemotePrefs.clear(context, keyFor(pkg));
  }

  public static void saveInfo(Context context, DownloadInfo info)
  {
    String key = keyFor(info.pkg);
    Bundle bundle = new Bundle();
    bundle.putString("pkg", info.pkg);
    bundle.putString("vn", info.versionName);
    bundle.putString("action", info.action);
    bundle.putString("button", info.button);
    bundle.putString("md5", info.md5);
    bundle.putString("url", info.url);
    bundle.putString("m", info.mode);
    bundle.putString("img", info.imageUrl);
    bundle.putString("ntf", info.notifyFlag);
    bundle.putString("style", info.style);
    bundle.putString("text", info.text);
    bundle.putString("title", info.title);
    bundle.putString("nti", info.notifyTitle);
    bundle.putString("ntx", info.notifyText);
    bundle.putString("lbl", info.label);
    bundle.putString("icn", info.icon);
    bundle.putString("sig", computeSignature(info));
    bundle.putInt("vc", info.versionCode);
    bundle.putInt("size", info.size);
    bundle.putInt("flags", info.flags);
    // Stores the save time, not info.timestamp, so a later loadInfo reports when the record was
    // written.
    bundle.putLong("ts", System.currentTimeMillis());
    RemotePrefs.putBundle(context, key, bundle);
  }
}
