package org.zalronor.crash.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.zalronor.crash.CrashCollector;

/**
 * The device: maker, model, ABI, locale, screen and memory.
 */
public class DeviceInfoCollector {

    private final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public void collect(CrashCollector collector, Thread thread, Throwable throwable) {
        CrashCollector.CustomData data = collector.getCustomData();
        data.putField("brand", Build.BRAND);
        data.putField("manufacturer", Build.MANUFACTURER);
        data.putField("model", Build.MODEL);
        data.putField("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null);
        data.putField("locale", Locale.getDefault().toString());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        data.putField("screen", dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            data.putField("mem_avail", String.valueOf(mi.availMem));
            data.putField("mem_total", String.valueOf(mi.totalMem));
            data.putField("mem_low", mi.lowMemory ? "1" : "0");
        }
    }
}
