/*
 * Logs an install event when a newly added package matches a pending "install&..." record in the
 * shared preferences of GameCenterCloudHelper, then deletes that record. A record counts only
 * while its stored timestamp is less than an hour old.
 */
package org.cylato.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.cylato.recommend.cloudv5.GameCenterCloudHelper;
import org.cylato.recommend.cloudv5.XalLogUtil;

public class AppInstallReceiver extends BroadcastReceiver {

  /**
   * Reads the long stored under the key and compares it with the current time. A missing key
   * defaults to now, so it counts as recent. Example: stored 10:00:00, now 10:30:00 gives a
   * difference of 1,800,000 ms, which is under 3,600,000, so the result is true.
   */
  public boolean isRecentInstall(String key) {
    long now = System.currentTimeMillis();
    long lastInstallTime =
            GameCenterCloudHelper.INSTANCE.getPreferences().getLong(key, now);
    return (now - lastInstallTime) < 3600000L;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
      return;
    }
    // The data URI of a package broadcast carries the package name as its scheme-specific part.
    String packageName = intent.getData().getSchemeSpecificPart();
    Log.d("GameCenter", "onReceive() called ," + "packageName = [" + packageName + "]");
    for (Map.Entry<String, ?> entry :
            GameCenterCloudHelper.INSTANCE.getPreferences().getAll().entrySet()) {
      String key = entry.getKey();
      if (key.startsWith("install")) {
        // key 格式： install&package name&type&name
        String[] arr = key.split("&");
        // arr[1] is the package part of the key; isRecentInstall rereads the same key's timestamp.
        if (arr[1].equals(packageName) && isRecentInstall(key)) {
          // install event expire in an hour
          Bundle bundle = new Bundle();
          bundle.putString("name_s", arr[3]);
          bundle.putString("target_pkg_name_s", packageName);
          bundle.putString("type_s", arr[2]);
          XalLogUtil.LogEvent(bundle);
          // The key is removed once its event is logged, so a later broadcast for the same package
          // does not log it again.
          GameCenterCloudHelper.INSTANCE.getEditor().remove(key).apply();
        }
      }
    }
  }
}
