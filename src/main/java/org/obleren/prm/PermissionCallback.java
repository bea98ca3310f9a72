package org.obleren.prm;

public interface PermissionCallback {
    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
