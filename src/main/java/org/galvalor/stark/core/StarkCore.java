package org.galvalor.stark.core;

import android.app.Application;
import android.content.Context;

public class StarkCore {
    public static Context context;

    public static void init(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static void setApplication(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
