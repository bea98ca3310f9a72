package com.miralor.core;

import android.content.Context;

import com.miralor.NoxHandler;
import com.miralor.data.NoxInfo;

public class Fallbacks {

    public static class FallbackHandler extends NoxHandler {

        public FallbackHandler(Context context) {
            super(context, "");
        }

        @Override
        public void onInfoReady(NoxInfo info) {

        }
    }
}
