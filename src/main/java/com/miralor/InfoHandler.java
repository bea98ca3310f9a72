package com.miralor;

import android.content.Context;

import com.miralor.data.NoxInfo;

/**
 * Acts on a received info using the given context.
 */
public interface InfoHandler {
    void handle(Context context, NoxInfo info);
}
