/*
 * Offers the same manifest meta-data lookups as AppUtils, but as a checked API: callers must
 * handle the NameNotFoundException thrown by getApplicationInfo.
 */
package org.galvalor.stark.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    public static String getMetaDataString(Context context, String key) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // An absent key comes back as the four-character string "null", not as a null reference.
        return String.valueOf(metaData.getString(key));
    }

    public static Integer getMetaDataInt(Context context, String key) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // An absent or non-integer key yields 0, boxed, so 0 cannot be told apart from a stored
        // zero.
        return metaData.getInt(key);
    }
}
