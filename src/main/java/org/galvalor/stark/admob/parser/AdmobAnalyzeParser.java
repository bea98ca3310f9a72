/*
 * Pulls headline, advertiser and package from an AdMob native ad by walking its fields with
 * reflection until it reaches a JSONObject that holds "advertiser" or "app_id". The field path
 * that led there is reported through EventReporter when a session id is present. The type is "0"
 * for content ads, "1" for app install ads and "NULL" otherwise.
 */
package org.galvalor.stark.admob.parser;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.galvalor.stark.core.analytics.AnalyzeData;
import org.galvalor.stark.core.analytics.AnalyzeParser;
import org.galvalor.stark.core.analytics.EventReporter;

public class AdmobAnalyzeParser extends AnalyzeParser {

  @Override
  public AnalyzeData parse(Bundle bundle, Object ad) {
    // A non-NativeAd object throws ClassCastException here. A missing session id only turns off
    // the path report.
    return parseAd(bundle.getString("session_id_s"), (NativeAd) ad);
  }

  private AnalyzeData parseAd(String sessionID, NativeAd ad) {
    AnalyzeData result = null;
    if (ad != null) {
      String type = "NULL";
      if (ad instanceof NativeContentAd) {
        type = "0";
      } else if (ad instanceof NativeAppInstallAd) {
        type = "1";
      }
      JSONObject json = null;
      StringBuffer sb = new StringBuffer();
      // json is still null at this point, so the reflective search always runs: depth 1 to 5, at
      // most 20 fields per object.
      if (!(json instanceof JSONObject)) {
        json = findAnalyzeJson(ad, 1, 20, 5, sb);
      }
      result = toAnalyzeData(json, ad instanceof NativeAppInstallAd);
      // sb fills only when a matching JSON is found, deepest field first. A hit at
      // adField.inner.json gives "json|inner|adField|".
      if (!TextUtils.isEmpty(sessionID) && sb.length() > 0) {
        EventReporter.logEvent(sessionID,
            "U_K",
            "U_L",
            "false",
            result.advertiser,
            result.pkg,
            sb.toString());
      }

      // A result without an advertiser loses its package too. Install ads were already given the
      // package as advertiser, so for them this clears only an already empty package.
      if (TextUtils.isEmpty(result.advertiser)) {
        result.pkg = "";
      }
      result.type = type;
    }
    return result;
  }

  private AnalyzeData toAnalyzeData(JSONObject analyzeObject, boolean isInstallAd) {
    AnalyzeData data = new AnalyzeData();
    String headline = "";
    String pkg = "";
    String advertiser = "";
    try {
      if (analyzeObject != null) {
        // optString yields "" for absent keys, so any field the JSON lacks stays empty.
        headline = analyzeObject.optString("headline");
        advertiser = analyzeObject.optString("advertiser");
        pkg = analyzeObject.optString("app_id");
      }
    } catch (Throwable ign) {}
    data.headline = headline;
    data.pkg = pkg;
    data.advertiser = advertiser;
    // App install ads fall back to their package as the advertiser name.
    if (isInstallAd && TextUtils.isEmpty(advertiser)) {
      data.advertiser = pkg;
    }
    return data;
  }

  // Searches the object's fields by reflection, down to maxDeep levels, for a JSON object
  // holding "advertiser" or "app_id"; the field names on the way are appended to sb.
  private JSONObject findAnalyzeJson(Object nativeAd, int deep, int maxFields, int maxDeep,
      StringBuffer sb) {
    JSONObject targetFiledObj = null;
    if (deep <= 0) {
      return targetFiledObj;
    }
    try {
      Field[] fields = nativeAd.getClass().getDeclaredFields();

      // The superclass is searched only when the class itself declares no fields, and only one
      // level up.
      if (fields.length == 0) {
        Class<?> cls = nativeAd.getClass().getSuperclass();
        if (cls != null) {
          fields = cls.getDeclaredFields();
        }
      }
      int i = 0;
      // Skipped fields still count toward maxFields, so only the first 20 declared fields of each
      // object are looked at.
      for (Field f : fields) {
        i++;
        if (i > maxFields) {
          break;
        }
        try {
          f.setAccessible(true);
          Object obj = f.get(nativeAd);
          // Null values and these value or leaf types are never descended into. Other objects,
          // including JSONObjects without the wanted keys, fall through to the recursive search.
          if (obj == null || obj instanceof Integer
              || obj instanceof String
              || obj instanceof Boolean
              || obj instanceof Double
              || obj instanceof Uri
              || obj instanceof List
              || obj instanceof Bundle
              || obj instanceof VideoController) {
            continue;
          } else if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject.has("advertiser") || jsonObject.has("app_id")) {
              targetFiledObj = jsonObject;
              sb.append(f.getName()).append("|");
              return targetFiledObj;
            }
          }

          JSONObject nextTargetFiledObj = null;
          // Starting at depth 1 with maxDeep 5, objects at depth 5 are scanned but not descended
          // into.
          if (deep < maxDeep) {
            nextTargetFiledObj = findAnalyzeJson(obj, deep + 1, maxFields, maxDeep, sb);
          }
          // The first match found wins; the field name is added on the way back up, and the loop
          // stops.
          if (targetFiledObj == null && nextTargetFiledObj != null) {
            targetFiledObj = nextTargetFiledObj;
            sb.append(f.getName()).append("|");
            break;
          }
        } catch (Exception ignore) {
          // ignore
        }
      }
    } catch (Exception e) {
      // ignore
    }
    return targetFiledObj;
  }

}
