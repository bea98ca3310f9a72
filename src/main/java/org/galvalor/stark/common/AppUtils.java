/*
 * Reads values from the application's own manifest meta-data. Each call fetches the application
 * info again through the package manager.
 */
package org.galvalor.stark.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import lombok.SneakyThrows;

public class AppUtils {

    @SneakyThrows
    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // A missing key makes getString return null, and String.valueOf turns that into the text
        // "null" rather than a null reference.
        return String.valueOf(metaData.getString(key));
    }

    @SneakyThrows
    public static Integer getMetaDataInt(Context context, String key) {
        Bundle metaData = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // Bundle.getInt yields 0 when the key is absent or holds no int, and the result is then
        // autoboxed.
        return metaData.getInt(key);
    }
}
