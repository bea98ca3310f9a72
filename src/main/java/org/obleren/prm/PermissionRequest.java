package org.obleren.prm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: granted ones are reported at once; the others are asked for through a headless
 * fragment of the activity given (from any other context they can't be asked for and are reported denied).
 */
public class PermissionRequest {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionCallback callback;

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(permissions);
            }
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.callback = callback;
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "prm").commitAllowingStateLoss();
        } else if (callback != null) {
            callback.onDenied(missing.toArray(new String[0]));
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 7311);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            if (grantResults.length == 0 && permissions != null) {
                for (String permission : permissions) {
                    denied.add(permission);
                }
            }
            for (int i = 0; i < requested.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(requested[i]);
                }
            }
            permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                if (denied.isEmpty()) {
                    callback.onGranted(requested);
                } else {
                    callback.onDenied(denied.toArray(new String[0]));
                }
            }
        }
    }
}
