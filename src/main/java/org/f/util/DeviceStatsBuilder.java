package org.f.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Locale;

import org.app.request.NetworkRequest;
import org.app.request.RequestConfig;
import org.velraria.DeviceInfo;
import org.velraria.HexUtils;

/**
 * 收集上报请求附带的应用与设备信息
 */
public class DeviceStatsBuilder {

    public static RequestConfig buildStats(Context context, NetworkRequest request) {
        RequestConfig config = new RequestConfig();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        RequestConfig.Profile profile = config.request;
        profile.appKey = request.getAppKey();
        byte[] key = request.getKeyBytes();
        profile.appSecret = key != null ? HexUtils.encode(key) : null;
        profile.debuggable = debuggable ? 1 : 0;
        profile.flags = context.getApplicationInfo().flags;
        profile.mode = request.getType();
        profile.label = request.getName();
        profile.tag = request.getSdkVersion();
        profile.token = request.getUserAgent();
        profile.width = metrics.widthPixels;
        profile.height = metrics.heightPixels;
        profile.secure = request.getUrl() != null && request.getUrl().startsWith("https");
        profile.enabled = true;

        RequestConfig.DeviceInfo device = config.body;
        Locale locale = Locale.getDefault();
        device.language = locale.getLanguage();
        device.country = locale.getCountry();
        device.screenDensity = (short) metrics.densityDpi;
        device.manufacturer = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.channel = request.getCarrierName(context);
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceId = DeviceInfo.getAndroidId(context);
        device.serial = request.getDeviceId(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            device.firstInstallTime = info.firstInstallTime;
            device.lastUpdateTime = info.lastUpdateTime;
            device.versionCode = info.versionCode;
            if (info.requestedPermissions != null) {
                device.permissions = Arrays.asList(info.requestedPermissions);
            }
        } catch (Exception e) {
        }

        RequestConfig.Option option = config.spec;
        option.enabled = true;
        option.verbose = debuggable;
        option.level = Build.VERSION.SDK_INT;
        return config;
    }
}
