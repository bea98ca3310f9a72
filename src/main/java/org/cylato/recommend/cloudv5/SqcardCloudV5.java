/*
 * Builds a JSON list of app recommendations from semicolon-separated cloud settings, keeping only
 * entries whose package is not installed. init must run first: it creates the Gson that
 * getSqcardInfo uses, adds the enable flag to collected status bundles, and passes cloud updates
 * for one category to the listener set through setSqcardCloudInterListener. getSqcardInfo splits
 * each setting into arrays indexed by package position and joins them per index into
 * CloudSqcardModel objects. All of these arrays and the list are static fields that each call
 * overwrites.
 */
package org.cylato.recommend.cloudv5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dorravio.api.CloudFacade;
import org.dorravio.api.prop.PropertyRegistry;
import org.dorravio.library.CloudConfig;
import org.cylato.recommend.inter.SqcardCloudInter;
import org.cylato.recommend.model.CloudSqcardModel;

public class SqcardCloudV5 {


    private  static String TAG="SqcardCloudV5";

    public static void init(Context context ) {
        CloudFacade.registerListener(new PropertyRegistry.CollectStatusListener() {

            @Override
            public void onCollectStatus(Bundle statusBundle, Context context) {

                // Uses the same key and default as getSqcardEnable, so both report the same value.
                statusBundle.putInt("sqcard_enable_l", CloudConfig.getInt("1HxnQcG", 0));
            }
        });
        // HTML escaping is off, so characters such as '=' and '&' in URLs appear as-is in the JSON
        // and not as unicode escapes.
        gson = new GsonBuilder().disableHtmlEscaping().create();
        CloudFacade.reportToCategory(new CloudFacade.CloudAttributeListener() {
            @Override
            public void onCloudAttributeUpdated(String category, Map<String, String> appliedAttributes) {
                Log.d(TAG, "onCloudAttributeUpdated() called with: s = [" + category + "], map = [" + appliedAttributes + "] mlistener:"+listener);
               // An update that arrives before a listener is registered is dropped. The listener
               // is always told true, whatever attributes were applied.
               if(listener!=null)
               {
                   listener.getSqinfoState(true);
               }
            }
        }, "g_trade_game_app_v1");

    }

    public static int getSqcardEnable()
    {
        int rtn=  CloudConfig.getInt("1HxnQcG", 0);
        Log.d(TAG,"enable:"+rtn);
        return  rtn;
    }

    public static int getPlayerIntervalTimes(){
      int  rtn=  GameCenterCloudHelper.INSTANCE.getInt("maHd2l4",0);
        // A missing setting defaults to 0, and any negative value is clamped to 0.
        if(rtn<=0)
        {
            return  0;
        }else
        {
            return rtn;
        }
    }



    /**
     * Only one listener is held; a later call to setSqcardCloudInterListener replaces it.
     */
    private static SqcardCloudInter listener;
    /**
     * 包名
     */
    private static String[] packageNames;
    /**
     * 视频链接
     */
    private static String[] videoUrls;
    /**
     * 包地址
     */
    private static String[] pkgUrls;
    /**
     * referrer source
     */
    private static String[] referrerSources;
    /**
     * 游戏名字
     */
    private static String[] textTitles;
    private static List<CloudSqcardModel> models;
    private static Gson gson;


    private static String videoUrlRaw;
    private static String pkgUrlRaw;
    private static String referrerRaw;
    private static String titleRaw;

    /**
     * 获取所有未安装应用的推荐信息，并将信息转化为json字符串返回
     *
     * @param context     上下文
     * @param packageName 包名
     * @param versionName 当前版本名
     */
    public static String getSqcardInfo(Context context, String packageName, String versionName) {
        // For one specific package at two specific version names, download URLs come from a
        // different key and are paired by index, with no referrer. Every other caller takes the
        // template branch below.
        if ("com.sylatec.emo_down".equals(packageName) && ("1.6.1".equals(versionName) || "1.6.2".equals(versionName))) {
            // The package names fix the array length, and an empty setting still splits to one
            // empty name. The other lists are copied only up to this length, so extra entries are
            // ignored and missing ones stay null.
            packageNames = CloudConfig.getString("AHBJfm7", "").split(";");
            videoUrls = new String[packageNames.length];
            pkgUrls = new String[packageNames.length];
            textTitles = new String[packageNames.length];
            videoUrlRaw = CloudConfig.getString("0FkZBB", "");
            if (!TextUtils.isEmpty(videoUrlRaw)) {
                String [] vtemp = videoUrlRaw.split(";");
                for (int i = 0; i < vtemp.length && i < videoUrls.length; i++) {
                    videoUrls[i]= vtemp[i];
                }
            }
            pkgUrlRaw = CloudConfig.getString("XeKiyw", "");
            if (!TextUtils.isEmpty(pkgUrlRaw)) {
                String [] ptemp = pkgUrlRaw.split(";");
                for (int i = 0; i < ptemp.length && i < pkgUrls.length; i++) {
                    pkgUrls[i]=ptemp[i];
                }
            }
            titleRaw = CloudConfig.getString("lHcAe5c", "");
            if (!TextUtils.isEmpty(titleRaw)) {
                String [] ttemp = titleRaw.split(";");
                for (int i = 0; i < ttemp.length && i < textTitles.length; i++) {
                    textTitles[i]=ttemp[i];
                }
            }
            models = new ArrayList<CloudSqcardModel>();
            for (int i = 0; i < packageNames.length; i++) {
                if (!isPackageInstalled(context, packageNames[i])) {
                    // An entry is kept only when its video URL, download URL and title are all
                    // non-empty. A null slot left by a shorter list fails this test, so that
                    // position is skipped.
                    if (!TextUtils.isEmpty(videoUrls[i]) && !TextUtils.isEmpty(pkgUrls[i]) && !TextUtils.isEmpty(textTitles[i])) {
                        CloudSqcardModel model = new CloudSqcardModel(videoUrls[i], pkgUrls[i], textTitles[i], packageNames[i]);
                        models.add(model);
                    }
                }
            }
        } else {
            packageNames = CloudConfig.getString("AHBJfm7", "").split(";");

            videoUrls = new String[packageNames.length];
            pkgUrls = new String[packageNames.length];
            referrerSources = new String[packageNames.length];

            textTitles = new String[packageNames.length];

            videoUrlRaw = CloudConfig.getString("0FkZBB", "");
            if (!TextUtils.isEmpty(videoUrlRaw)) {
                String [] vtemp = videoUrlRaw.split(";");
                for (int i = 0; i < vtemp.length && i < videoUrls.length; i++) {
                    videoUrls[i]= vtemp[i];
                }
            }
            // Only the first segment of this setting is used, copied to every position as a shared
            // template.
            pkgUrlRaw = CloudConfig.getString("kPMmyZS", "");
            if (!TextUtils.isEmpty(pkgUrlRaw)) {
                String [] ptemp = pkgUrlRaw.split(";");
                for (int i = 0; i < packageNames.length; i++) {
                    pkgUrls[i]=ptemp[0];
                }
            }
            // The first referrer segment is likewise shared by all positions. An empty referrer
            // setting leaves every slot null, so no entry passes the check below.
            referrerRaw = CloudConfig.getString("EhXhDN", "");
            if (!TextUtils.isEmpty(referrerRaw)) {
                String [] rtemp = referrerRaw.split(";");
                for (int i = 0; i < packageNames.length; i++) {
                    referrerSources[i]=rtemp[0];
                }
            }
            titleRaw = CloudConfig.getString("lHcAe5c", "");
            if (!TextUtils.isEmpty(titleRaw)) {
                String [] ttemp = titleRaw.split(";");
                for (int i = 0; i < ttemp.length && i < textTitles.length; i++) {
                    textTitles[i]=ttemp[i];
                }
            }

            models = new ArrayList<CloudSqcardModel>();
            for (int i = 0; i < packageNames.length; i++) {
                if (!isPackageInstalled(context, packageNames[i])) {
                    if (!TextUtils.isEmpty(videoUrls[i]) && !TextUtils.isEmpty(pkgUrls[i]) && !TextUtils.isEmpty(textTitles[i]) && !TextUtils.isEmpty(referrerSources[i])) {
                        // Each package fills the template. For package a.b and referrer x,
                        // "details?id=&referrer=utm_source%3D" becomes
                        // "details?id=a.b&referrer=utm_source%3Dx". replace inserts the text after
                        // every occurrence of the marker.
                        if(pkgUrls[i].contains("details?id=")) {
                            pkgUrls[i] = pkgUrls[i].replace("details?id=", "details?id="+packageNames[i]);
                        }
                        if(pkgUrls[i].contains("&referrer=utm_source%3D")) {
                            pkgUrls[i] = pkgUrls[i].replace("&referrer=utm_source%3D", "&referrer=utm_source%3D"+referrerSources[i]);
                        }
                        CloudSqcardModel model = new CloudSqcardModel(videoUrls[i], pkgUrls[i], textTitles[i], packageNames[i]);
                        models.add(model);
                    }
                }
            }
        }

        // Needs gson from init; an empty list serializes to [].
        return gson.toJson(models);
    }


    /**
     * Looks the package up with no extra flags. A NameNotFoundException is printed and counted as
     * not installed, so an unknown or empty name counts as missing.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void setSqcardCloudInterListener(SqcardCloudInter mlistener) {
        listener=mlistener;
    }
}
