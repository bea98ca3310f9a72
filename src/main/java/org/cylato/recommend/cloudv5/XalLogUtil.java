/*
 * Logs promotion events through CloudFacade and keeps promotion click times in the preferences of
 * GameCenterCloudHelper.INSTANCE. RecordClickTime writes keys built from the package and channel,
 * and RefreshPreferencesKey later deletes such keys, checking each one against a set of
 * package-and-channel names.
 */
package org.cylato.recommend.cloudv5;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

import org.dorravio.api.CloudFacade;
import org.cylato.recommend.config.SdkConfig;

public class XalLogUtil {
    public static void LogEvent(Bundle b) {
        // Events go under the SDK name with the fixed id XGAME_PROMOTE; the log line reads the
        // name, type, title and package keys from the bundle.
        CloudFacade.logEvent(SdkConfig.sdkName, XGAME_PROMOTE, b);
        Log.e("GameCenter", "LogEvent___name:" + b.getString(XGAME_PROMOTE_NAME_STRING) + " type:" + b.getString(XGAME_PROMOTE_TYPE_STRING) + "  Title:" + b.getString(XGAME_PROMOTE_TITLE_STRING) + "  packagename:" + b.getString(XGAME_PROMOTE_TARGET_PKG_NAME_STRING));
    }

    public static final int XGAME_PROMOTE = 84039029;
    public static final String XGAME_PROMOTE_NAME_STRING = "name_s";
    public static final String XGAME_PROMOTE_TYPE_STRING = "type_s";
    public static final String XGAME_PROMOTE_TITLE_STRING = "title_s";
    public static final String XGAME_PROMOTE_TARGET_PKG_NAME_STRING = "target_pkg_name_s";
    public static final String XGAME_PROMOTE_GAME_LABEL_STRING = "game_label_s";
    public static final String XGAME_PROMOTE_INSTALL_NUM_INT = "install_num_l";

    public static final String PROMOTE_INSTALL_KEY = "install";
    public static final String PROMOTE_INSTALL_KEY_SPLITTER = "&";


    public enum Channel {
        GameCenter,
        SqCard,
        Splash,
    }


    /**
     * Maps 0, 1 and 2 to fixed channel codes; any other value gives an empty string.
     */
    private static String getChannelKey(int type) {
        String chnlKey = "";
        switch (type) {
            case 0:
                chnlKey = "gc_11000";
                break;
            case 1:
                chnlKey = "gc_21000";
                break;
            case 2:
                chnlKey = "gc_31000";
        }
        return chnlKey;
    }


    public static void RecordClickTime(String packageName, int type) {
        // type must be 0 to 2, or Channel.values()[type] throws ArrayIndexOutOfBoundsException.
        // For package a.b and type 1, the key is "install&a.b&SqCard&gc_21000".
        String key = PROMOTE_INSTALL_KEY + PROMOTE_INSTALL_KEY_SPLITTER + packageName + PROMOTE_INSTALL_KEY_SPLITTER + Channel.values()[type].toString() + PROMOTE_INSTALL_KEY_SPLITTER + getChannelKey(type);
        SharedPreferences.Editor editor = GameCenterCloudHelper.INSTANCE.getEditor();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
        Log.d("GameCenter", "RecordClickTime() called with: packageName = [" + packageName + "], type = [" + type + "]");
    }

    public static void RefreshPreferencesKey(Set<String> installedPkgName) {
        Set<String> all = GameCenterCloudHelper.INSTANCE.getPreferences().getAll().keySet();
        Iterator<String> keys = all.iterator();
        while (keys.hasNext()) {
            String[] arr = keys.next().split(PROMOTE_INSTALL_KEY_SPLITTER);
            // "install&a.b&SqCard&gc_21000" is matched as "a.b_SqCard". Non-install keys, and
            // install keys whose pair is in the set, drop out of all. Install keys whose pair is
            // absent stay, as do keys with two or fewer parts.
            if (!arr[0].equals(PROMOTE_INSTALL_KEY) || arr.length > 2 && installedPkgName.contains(arr[1] + "_" + arr[2])) {
                keys.remove();
            }
        }

        // Whatever is still in all is then deleted from the preferences with a single apply.
        SharedPreferences.Editor editor = GameCenterCloudHelper.INSTANCE.getEditor();
        for (String key : all) {
            editor.remove(key);
        }
        editor.apply();
    }

}
