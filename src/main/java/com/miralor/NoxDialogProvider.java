package com.miralor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.miralor.data.NoxInfo;

/**
 * Builds the dialog for an info and collects callbacks for its cancel, dismiss, click and show
 * events. Each callback receives a Context.
 */
public interface NoxDialogProvider {
    Dialog createDialog(Activity activity, NoxInfo info);
    long getInterval();
    void addCancelCallback(Predicate<Context> callback);
    void addDismissCallback(Predicate<Context> callback);
    void addClickCallback(Predicate<Context> callback);
    void addShowCallback(Predicate<Context> callback);
}
