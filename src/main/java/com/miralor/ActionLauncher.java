package com.miralor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.miralor.data.NoxInfo;

@SuppressLint("LongLogTag")
public interface ActionLauncher {
    /**
     * Returns true only if an activity was actually started for the link.
     */
    boolean open(Context context, NoxInfo info, String url);

    /**
     * Opens the caller's url, but only when the info allows opening urls.
     */
    class SourceUrlLauncher implements ActionLauncher {

        @Override
        public boolean open(Context context, NoxInfo info, String url) {
            boolean ret = false;
            if (info.isUrlOpenAllowed()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // A new task is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any failure, such as no app able to view the link, is swallowed and reported as
                // false.
                try {
                    context.startActivity(intent);
                    ret = true;
                } catch (Exception e) {
                }
            }
            return ret;
        }
    }
    /**
     * Ignores the url argument and opens the info's own link, if it has one.
     */
    class InfoUrlLauncher implements ActionLauncher {

        @Override
        public boolean open(Context context , NoxInfo info, String url) {
            boolean ret = false;
            if(info.hasInfoUrl()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(info.getInfoUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    ret = true;
                } catch (Exception e) {
                }
            }
            return ret;
        }
    }
}
