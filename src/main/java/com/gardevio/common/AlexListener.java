package com.gardevio.common;

import android.os.Bundle;

/**
 * Receives the daemons' analytics events (the app forwards them to its analytics module).
 */
public interface AlexListener {
    void log(int id, Bundle bundle);
}
