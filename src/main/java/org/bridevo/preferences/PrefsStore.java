/*
 * Opens a named private preference file from the application context, adding the multi-process
 * flag so that changes written by other processes are reloaded on open.
 */
package org.bridevo.preferences;

import android.content.Context;
import android.content.SharedPreferences;

final class PrefsStore {

  static final SharedPreferences openPrefs(Context context, String name) {
    Context app = context.getApplicationContext();
    if (app == null) {
      app = context;
    }

    return app.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
  }
}
