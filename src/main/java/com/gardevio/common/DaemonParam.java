package com.gardevio.common;

import android.os.Bundle;

/**
 * The parameters one daemon is started with; "model_name" is the daemon's class name.
 */
public class DaemonParam {
    private final Bundle values;

    public DaemonParam(Bundle values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.getString(key);
    }
}
