package org.bridevo.preferences;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.dorravio.api.CloudFacade;

/**
 * 共享配置的命名：客户端ID为键、产品ID为名，以及本应用的进程名列表（主进程在前）
 */
public class SharedPrefsHelper {

    public static String getPrefsKey(Context context) {
        CloudFacade.init(context);
        return CloudFacade.getClientId();
    }

    public static String getPrefsName(Context context) {
        CloudFacade.init(context);
        return CloudFacade.getAppId();
    }

    public static List<String> getPrefsKeys(Context context) {
        List<String> names = new ArrayList<>();
        names.add(context.getApplicationInfo().processName);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    if (service.processName != null && !names.contains(service.processName)) {
                        names.add(service.processName);
                    }
                }
            }
        } catch (Exception e) {
        }
        return names;
    }
}
