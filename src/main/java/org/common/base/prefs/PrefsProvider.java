package org.common.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsProvider {

    public static SharedPreferences getPreferences(Context context, String name) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
