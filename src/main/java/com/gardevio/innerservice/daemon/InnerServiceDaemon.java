package com.gardevio.innerservice.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.gardevio.common.AlexListener;
import com.gardevio.common.DaemonBuilder;
import com.gardevio.common.DaemonParam;
import com.gardevio.common.IGardevioDaemon;

/**
 * Keeps the app's process alive with a sticky service of its own (InnerServiceDaemon.InnerService, in the manifest).
 */
public class InnerServiceDaemon implements IGardevioDaemon {
    private String error;

    @Override
    public boolean startGardevioDaemon(Context context, AlexListener listener, DaemonParam param) {
        try {
            return context.startService(new Intent(context, InnerService.class)) != null;
        } catch (Exception e) {
            error = String.valueOf(e);
            return false;
        }
    }

    @Override
    public boolean stopGardevioDaemon(Context context, AlexListener listener, DaemonParam param) {
        return context.stopService(new Intent(context, InnerService.class));
    }

    @Override
    public String getError() {
        return error;
    }

    public static class Builder implements DaemonBuilder {
        @Override
        public DaemonParam build() {
            Bundle values = new Bundle();
            values.putString("model_name", InnerServiceDaemon.class.getName());
            return new DaemonParam(values);
        }
    }

    public static class InnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
