package com.gardevio.common;

import android.content.Context;

/**
 * One keep-alive daemon; DaemonManager creates it by class name (no-argument constructor).
 */
public interface IGardevioDaemon {
    boolean startGardevioDaemon(Context context, AlexListener listener, DaemonParam param);

    boolean stopGardevioDaemon(Context context, AlexListener listener, DaemonParam param);

    /** Why the last start failed. */
    String getError();
}
