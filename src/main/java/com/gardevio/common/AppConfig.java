package com.gardevio.common;

import android.os.Bundle;

import com.gardevio.daemon.DaemonManager;

public final class AppConfig {

    private AppConfig() {
    }

    /**
     * The daemons' events: one id, and a bundle saying which daemon did what (start, start_suc, start_fail, stop,
     * stop_suc, stop_fail, error) and why. They go to the listener given to DaemonManager.setListener.
     */
    public static final class Analytics {
        private static final String KEY_NAME = "name_s";
        private static final String KEY_ACTION = "action_s";
        private static final String KEY_REASON = "reason_s";

        private Analytics() {
        }

        public static void log(int id, Bundle bundle) {
            AlexListener listener = DaemonManager.getListener();
            if (listener != null) {
                listener.log(id, bundle);
            }
        }

        public static Bundle createStartBundle(String name) {
            return create(name, "start", null);
        }

        public static Bundle createStartSucBundle(String name) {
            return create(name, "start_suc", null);
        }

        public static Bundle createStartFailBundle(String name, String reason) {
            return create(name, "start_fail", reason);
        }

        public static Bundle createStopBundle(String name) {
            return create(name, "stop", null);
        }

        public static Bundle createStopSucBundle(String name) {
            return create(name, "stop_suc", null);
        }

        public static Bundle createStopFailBundle(String name, String reason) {
            return create(name, "stop_fail", reason);
        }

        public static Bundle createErrorBundle(String name, String reason) {
            return create(name, "error", reason);
        }

        private static Bundle create(String name, String action, String reason) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NAME, name);
            bundle.putString(KEY_ACTION, action);
            if (reason != null) {
                bundle.putString(KEY_REASON, reason);
            }
            return bundle;
        }
    }
}
