/*
 * Builds a URL query string of app and device parameters for a singleton caller. buildQueryString
 * hands a fixed, ordered list of keys to buildParams, which appends "&name=value" for each key.
 * normalizeAmpersand then strips the leading ampersand. Package, signature, installer and screen
 * details are gathered once into instance fields, the first time packageName is empty. Several
 * keys always write an empty value, so their names appear in the output with nothing after the
 * equals sign.
 */
package org.velraria;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.dorravio.api.CloudFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ParamBuilder implements Runnable {

    /**
     * Created lazily by getInstance and returned on later calls.
     */
    private static ParamBuilder instance;
    @Deprecated
    private static String appKey = "";
    private String installerPackage = "";
    private String signatureHash = "";
    private String packageName = "";
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenDensity = 0;
    /**
     * Formats the current time as 14 digits (year, month, day, hour, minute, second) for the
     * localTime parameter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    private String versionName = "";

    private ParamBuilder() {

    }

    /**
     * Creates the instance when none is stored yet; otherwise returns the stored one.
     */
    public static ParamBuilder getInstance() {
        if (null == instance) {
            synchronized (ParamBuilder.class) {
                instance = new ParamBuilder();
            }
        }
        return instance;
    }

    /**
     * Form-encodes with UTF-8, so "a b&c" becomes "a+b%26c". The value must not be null, since
     * URLEncoder.encode throws on null input.
     */
    public static String urlEncode(String value) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // this should not be posible :-/
        }
        return encoded;
    }

    @Deprecated
    public static void setAppKey(String... params) {
        // Callers must pass at least one argument; only the first is kept and the rest are
        // ignored.
        appKey = params[0];
    }

    @Override
    public void run() {
    }

    private void init() {
    }

    @Deprecated
    public String buildDefaultQueryString(Context context, String mid, String channelId) {
        init();
        // Passes the static appKey as pid, so the result carries "pid=" with an empty value unless
        // setAppKey ran first.
        return buildQueryString(context, mid, channelId, appKey);
    }

    public String buildQueryString(Context context, String mid, String channelId, @NonNull String pid) {
        // buildParams is called with enableContentProvider false, so channelId goes in unencoded,
        // exactly as passed. The result looks like
        // "clientId=m1&androidId=&pid=p1&channelId=c1&...", with parameters in the order listed
        // below.
        return normalizeAmpersand(buildParams(context,
                false,
                mid,
                channelId,
                pid,
                ParamKey.client_id,
                ParamKey.android_id,
                ParamKey.product_id,
                ParamKey.channel_id,
                ParamKey.version_code,
                ParamKey.version_name,
                ParamKey.mode,
                ParamKey.manufacturer,
                ParamKey.sdk,
                ParamKey.os,
                ParamKey.network,
                ParamKey.country_code,
                ParamKey.locale,
                ParamKey.sigHash,
                ParamKey.pkg,
                ParamKey.width,
                ParamKey.height,
                ParamKey.densityDpi,
                ParamKey.installSource,
                ParamKey.localTime,
                ParamKey.timezoneOffset), true);

    }

    private void collectDeviceInfo(Context context) {
        PackageManager manager = context.getPackageManager();

        // Set first, so later buildParams calls see a non-empty packageName and skip this
        // collection even if the package lookup below fails.
        packageName = context.getPackageName();
        try {
            PackageInfo pi = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (null != pi) {
                if (pi.signatures != null && pi.signatures.length > 0) {
                    Signature signature = pi.signatures[0];
                    // Only the first signature is hashed. If the package lookup throws,
                    // signatureHash and installerPackage keep their previous values.
                    signatureHash = DigestUtils.digestBytes(signature.toByteArray());
                }
            }
            installerPackage = manager.getInstallerPackageName(packageName);
        } catch (Exception ex) {
        }

        // The screen metrics are read outside the try block, so a failure here propagates to the
        // caller of buildParams.
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        screenDensity = outMetrics.densityDpi;
    }

    /**
     * Returns "" for a null context or no keys. Keys without a matching case, such as network_int,
     * add nothing.
     */
    private String buildParams(Context context, boolean enableContentProvider, String mid, String channelId, String pid, ParamKey... keys) {
        if (null == keys || keys.length == 0) {
            return "";
        }

        if (null == context) {
            return "";
        }

        Context appContext = context.getApplicationContext();

        StringBuilder builder = new StringBuilder(256);

        if (TextUtils.isEmpty(packageName)) {
            collectDeviceInfo(context);
        }

        for (ParamKey key : keys) {
            switch (key) {
                case client_id:
                    builder.append("&clientId=");
                    // StringBuilder.append writes a null String as the text "null", and the same
                    // holds for pid and the country code below.
                    builder.append(mid);
                    break;
                case android_id:
                    builder.append("&androidId=");
                    builder.append("");
                    break;
                case product_id:
                    builder.append("&pid=");
                    builder.append(pid);
                    break;
                case channel_id:
                    builder.append("&channelId=");
                    builder.append(enableContentProvider ? urlEncode(channelId) : channelId);
                    break;
                case version_code:
                    builder.append("&versionCode=");
                    builder.append(String.valueOf(CloudFacade.getVersionCode()));
                    break;
                case version_name:
                    builder.append("&versionName=");
                    builder.append(getVersionName(appContext));
                    break;
                case mode:
                    builder.append("&model=");
                    builder.append("");
                    break;
                case network:
                    builder.append("&net=");
                    builder.append("");
                    break;
                case manufacturer:
                    builder.append("&manufacturer=");
                    builder.append("");
                    break;
                case sdk:
                    builder.append("&sdk=");
                    builder.append("");
                    break;
                case os:
                    builder.append("&os=");
                    builder.append("");
                    break;
                case country_code:
                    builder.append("&ccode=");
                    // Uses the application context. An operator prefix missing from the table
                    // yields null, which appears as "ccode=null".
                    builder.append(CarrierInfo.getSimCountryCode(appContext));
                    break;
                case locale:
                    builder.append("&locale=");
                    builder.append(getLocale());
                    break;
                case sigHash:
                    builder.append("&sigHash=");
                    builder.append("");
                    break;
                case pkg:
                    builder.append("&packageName=");
                    builder.append(packageName);
                    break;
                case width:
                    builder.append("&screenWidth=");
                    builder.append(screenWidth);
                    break;
                case height:
                    builder.append("&screenHeight=");
                    builder.append(screenHeight);
                    break;
                case densityDpi:
                    builder.append("&screenDpi=");
                    builder.append(screenDensity);
                    break;
                case localTime:
                    builder.append("&localTime=");
                    builder.append(dateFormat.format(new Date()));
                    break;
                case installSource:
                    builder.append("&installSource=");
                    builder.append("");
                    break;
                case timezoneOffset:
                    builder.append("&localZone=");
                    // The offset comes back in minutes and is truncated to int before being
                    // appended.
                    builder.append((int) ZoneOffsetUtils.getZoneOffset(TimeUnit.MINUTES));
                    break;
                default:
                    break;
            }
        }

        return builder.toString();
    }

    private String getLocale() {
        Locale locale = Locale.getDefault();
        if (null == locale) {
            return "";
        }
        // Joins language and country and lowercases the result, so a zh/CN locale gives "zh_cn"
        // and a language-only locale such as "en" gives "en_".
        String language = locale.getLanguage() + "_" + locale.getCountry();
        try {
            return language.toLowerCase(Locale.ENGLISH);
        } catch (NoSuchFieldError ex) {
            // fall back to empty if Locale.ENGLISH is unavailable
            return "";
        }
    }

    private String getVersionName(Context context) {
        return versionName;
    }

    /**
     * Leaves null and empty input as it is. When removePrefix is true it drops one leading
     * ampersand, so "&a=1&b=2" becomes "a=1&b=2"; otherwise it adds an ampersand if one is
     * missing.
     */
    private String normalizeAmpersand(String params, boolean removePrefix) {
        if (TextUtils.isEmpty(params)) {
            return params;
        }
        if (removePrefix && params.startsWith("&")) {
            return params.substring(1);
        }
        if (!removePrefix && !params.startsWith("&")) {
            return "&" + params;
        }
        return params;
    }

    /**
     * The order of these constants does not affect the output; the order of the key arguments
     * passed to buildParams does.
     */
    private enum ParamKey {
        client_id,
        android_id,
        product_id,
        channel_id,
        version_code,
        version_name,
        mode,
        manufacturer,
        sdk,
        os,
        network,
        country_code,
        locale,
        sigHash,
        pkg,
        width,
        height,
        densityDpi,
        installSource,
        network_int,
        localTime,
        timezoneOffset,
    }
}
