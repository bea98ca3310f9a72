package app.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.update.UpdateInstaller;

import com.miralor.NoxReporter;
import com.miralor.Predicate;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import org.velraria.SystemInfo;

public class StoreLauncher implements Predicate {
    private final NoxInfo info;
    private String source;

    public StoreLauncher(NoxInfo info, String source) {
        this.info = info;
        this.source = source;
    }


    @Override
    public boolean test(Object o) {
        return launch((Context) o);
    }

    public boolean launch(Context context) {
        NoxReporter noxReporter = SplashManager.getInstance().getConfig().getNoxReporter();
        if (noxReporter != null) {
            noxReporter.reportOpenMarket();
        }
        return openMarket(context, info, source);
    }


    private static boolean openMarket(Context context, NoxInfo info, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(info.getMarketUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (SystemInfo.isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }

        boolean openMarket = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openMarket = new UpdateInstaller(info, false, source).installOrPrompt(context);
        }
        return openMarket;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
