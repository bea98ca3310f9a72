/*
 * Gathers device, app and SDK configuration values as strings for request building. getRequestJson
 * puts them into one JSON object the first time it succeeds and keeps that text in a static field,
 * under the class lock, so later calls return the same text. The other config getters read the
 * StarkSdk config on each call and return an empty string or false when no config is set.
 */
package org.galvalor.stark.core.loader;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.velraria.AdIdConnection;
import org.velraria.CarrierInfo;
import org.velraria.SystemInfo;
import org.velraria.ZoneOffsetUtils;
import org.c.a.network.NetworkUtils;
import org.bridevo.preferences.SharedPrefsHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvalor.stark.openapi.StarkAdConfig;
import org.galvalor.stark.openapi.StarkSdk;

/**
 * device information, caching.
 */
public class DeviceInfo {

    /**
     * The request JSON from the first successful build, reused until the process ends.
     */
    private static String cachedJson;

    /**
     * Returns the cached text when there is one. A null context returns "" without caching, so a
     * later call can still build the JSON.
     */
    public synchronized static String getRequestJson(Context context) {
        if (!TextUtils.isEmpty(cachedJson)) {
            return cachedJson;
        }
        if (context == null) {
            return "";
        }
        // putOpt skips null values, so a field such as aaid is left out of the object instead of
        // being written as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("aaid", getAaid());
            jsonObject.putOpt("clientId", SharedPrefsHelper.getPrefsKey(context));
            jsonObject.putOpt("isLimitadTracking", AdIdConnection.limitAdTracking ? "1" : "0");
            jsonObject.putOpt("productTag", getProductTag(context));
            jsonObject.putOpt("osType", "1");
            jsonObject.putOpt("channelId", getChannelId());
            jsonObject.putOpt("versionCode", getVersionCode(context));
            jsonObject.putOpt("versionName", getAppName());
            jsonObject.putOpt("sdk", Build.VERSION.SDK_INT);
            jsonObject.putOpt("adsdkversion", getAdSdkVersion(context));
            jsonObject.putOpt("packageName", getAppPackage(context));
            jsonObject.putOpt("installSource", getInstallerPackage(context));
            jsonObject.putOpt("model", getModel());
            jsonObject.putOpt("manufacturer", getManufacturer());
            jsonObject.putOpt("screenWidth", getScreenWidth(context));
            jsonObject.putOpt("screenHeight", getScreenHeight(context));
            jsonObject.putOpt("screenDpi", getScreenDpi(context));
            jsonObject.putOpt("os", getOsVersion());
            jsonObject.putOpt("carrier", getCarrier(context));
            jsonObject.putOpt("ccode", getCountryCode(context));
            jsonObject.putOpt("locale", getLocale());
            jsonObject.putOpt("installTime", getInstallTime(context));
            jsonObject.putOpt("updateTime", getUpdateTime(context));
        } catch (JSONException e) {
            // ignore
        }
        // If a JSONException stops the build early, the fields added before it are still cached.
        cachedJson = jsonObject.toString();
        return cachedJson;
    }

    public static String newUuid() {
        // Concatenating with "" yields the UUID's standard 36-character text form.
        return "" + UUID.randomUUID();
    }

    public static String getContentType() {
        return "application/json";
    }

    public static String getSdkName() {
        return "StarkSDK";
    }

    /**
     * Returns the configured strategy server URL, or "" when no config is set.
     */
    public static String getAppId() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig == null ? "" : starkLandConfig.getStrategyServerUrl();
    }

    /**
     * Returns the configured offer server URL, or "" when no config is set.
     */
    public static String getAppKey() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig == null ? "" : starkLandConfig.getOfferServerUrl();
    }

    /**
     * Returns the configured app version name; getRequestJson sends it as versionName.
     */
    public static String getAppName() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig == null ? "" : starkLandConfig.getAppVersionName();
    }

    public static String getNetworkType(@NonNull Context context) {
        String netType;
        // Codes 2, 3 and 4 map to "1", "2" and "3", code 9 stays "9", and every other code gives
        // "0".
        switch (NetworkUtils.getNetworkType(context)) {
            case 2:
                netType = "1";
                break;
            case 3:
                netType = "2";
                break;
            case 4:
                netType = "3";
                break;
            case 9:
                netType = "9";
                break;
            default:
                netType = "0";
                break;
        }
        return netType;
    }

    public static String getTimestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // output is 14 digits from year to second in the default time zone, and Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return sdf.format(new Date());
    }

    public static String getCacheTimeout() {
        // Returns the zone offset, expressed in minutes, as a decimal string.
        return "" + ZoneOffsetUtils.getZoneOffset(TimeUnit.MINUTES);
    }

    public static boolean isTestMode() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig != null && starkLandConfig.isTestMode();
    }

    public static boolean isLogEnabled() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig != null && starkLandConfig.isLogEnabled();
    }

    /**
     * Returns the configured country, or "" when no config is set.
     */
    public static String getRegion() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig == null ? "" : starkLandConfig.getCountry();
    }

    /**
     * Returns the configured region, or "" when no config is set.
     */
    public static String getChannel() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig == null ? "" : starkLandConfig.getRegion();
    }

    /**
     * Returns the configured source, or "" when no config is set.
     */
    public static String getBuild() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        return starkLandConfig == null ? "" : starkLandConfig.getSource();
    }

    public static String getAdSdkVersion(@NonNull Context context) {
        String version = "";
        // Any exception while reading the version gives "".
        try {
            version = "" + StarkSdk.getMetaVersion();
        } catch (Exception e) {
            // ignore
        }
        return version;
    }

    private static String getAaid() {
        // Reads a static field that may still be null, in which case getRequestJson leaves aaid
        // out.
        return AdIdConnection.advertisingId;
    }

    private static String getVersionCode(@NonNull Context context) {
        return "" + SystemInfo.getVersionCode(context);
    }

    private static String getAppPackage(@NonNull Context context) {
        return context.getPackageName();
    }

    private static String getInstallerPackage(@NonNull Context context) {
        String installer = "";
        try {
            // getInstallerPackageName returns null when the installer is unknown, and
            // getRequestJson then leaves the field out. An exception leaves "".
            installer = context.getPackageManager().getInstallerPackageName(getAppPackage(context));
        } catch (Exception ignored) {
            // ignore
        }
        return installer;
    }

    private static String getProductTag(Context context) {
        // productTag carries the current process name.
        return StarkSdk.getProcessName(context);
    }

    private static String getChannelId() {
        StarkAdConfig starkLandConfig = StarkSdk.getAdConfig();
        // channelId carries the configured app id.
        return starkLandConfig == null ? "" : starkLandConfig.getAppId();
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getScreenWidth(@NonNull Context context) {
        // This is the current display metrics, so width and height swap with orientation at the
        // moment the JSON is first built.
        return "" + context.getResources().getDisplayMetrics().widthPixels;
    }

    private static String getScreenHeight(@NonNull Context context) {
        return "" + context.getResources().getDisplayMetrics().heightPixels;
    }

    private static String getScreenDpi(@NonNull Context context) {
        return "" + context.getResources().getDisplayMetrics().densityDpi;
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getCarrier(@NonNull Context context) {
        return CarrierInfo.getNetworkOperatorCached(context);
    }

    private static String getCountryCode(@NonNull Context context) {
        return CarrierInfo.getSimCountryCode(context);
    }

    private static String getLocale() {
        return Locale.getDefault().toString();
    }

    private static String getInstallTime(@NonNull Context context) {
        // Returns the install time that SystemInfo reports for this app's own package.
        return "" + SystemInfo.getInstallTime(context, context.getPackageName());
    }

    private static String getUpdateTime(@NonNull Context context) {
        return "" + SystemInfo.getInstallTime(context, context.getPackageName());
    }


}
