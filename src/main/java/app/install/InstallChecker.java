package app.install;

import android.content.Context;

import com.miralor.data.NoxInfo;

import org.velraria.CarrierInfo;
import org.velraria.InstallPolicy;

public class InstallChecker {
    /**
     * this method is used for enable/disable check
     */
    public static boolean isInstallable(Context context, NoxInfo infor) {
        boolean enableInstall = infor.isInstallEnabled();

        boolean enableNestedInstall = InstallPolicy.isNestedInstallEnabled(context);

        boolean enableDiffSign = InstallPolicy.isDiffSignEnabled(context);

        return enableInstall && enableNestedInstall && enableDiffSign;
    }

    public static boolean isSideloaded(Context context) {
        if (!CarrierInfo.isChinaMobile(context)) {
            return false;
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return !"com.android.vending".equals(installer);
    }
}
