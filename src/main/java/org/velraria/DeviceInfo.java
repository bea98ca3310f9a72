/*
 * Reads device identifiers and capabilities from the platform: the Android ID from secure
 * settings, a serial from /proc/cpuinfo and the OpenGL ES version from the activity manager. Each
 * reader is independent, and each returns null or an empty string instead of throwing when the
 * source is unavailable.
 */
package org.velraria;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceInfo {


    /**
     * Always returns null.
     */
    @Deprecated
    public static String getLegacyId(Context context) {

        return null;
    }

    public static String getCpuSerial() {
        String serial = null;

        BufferedReader reader = null;

        try {

            // Only the first 99 lines are scanned; if none match, the method ends with null.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));

            final String KEY = "Serial";

            for (int i = 1; i < 100; ++i) {

                String line = reader.readLine();

                if (null == line) {
                    return serial;
                }

                // The line is lowercased before matching, so "Serial" matches in any case, and the
                // value returned is lowercase too.
                line = line.toLowerCase(Locale.US);

                int pos = line.indexOf(KEY.toLowerCase(Locale.US));
                int semicomma = line.indexOf(":");

                // Uses the first line that contains "serial" anywhere and has a colon after its
                // first character. If the text after the colon is empty, the scan stops and
                // returns null without checking later lines.
                if (pos > -1 && semicomma > 0) {
                    String keyline = line.substring(semicomma + 1);
                    if (!TextUtils.isEmpty(keyline)) {
                        serial = keyline.trim();
                        return serial;
                    } else {
                        return serial;
                    }
                }
            }
        } catch (IOException ex) {
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException ex) {
            }
        }

        return serial;
    }

    public static String getAndroidId(Context context) {

        String androidId = null;
        try {
            // Any exception from the settings lookup leaves the result null, which Bucket replaces
            // with a fixed string.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        return androidId;
    }

    public static String getGlEsVersion(Context context) {
        String version = "";
        // Returns "" when either the manager or its configuration info is null.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != manager) {
            ConfigurationInfo info = manager.getDeviceConfigurationInfo();
            if (null != info) {
                version = info.getGlEsVersion();
            }
        }
        return version;
    }


}
