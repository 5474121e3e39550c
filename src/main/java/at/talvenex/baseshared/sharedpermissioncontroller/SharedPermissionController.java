/*
 * Declares how callers check and request device permissions through an activity, which must be set
 * with setPermissionActivity first. Request results arrive later by callback. The host must pass
 * each result to onRequestPermissionsResult with the request code, permissions and grant results
 * it received.
 */
package at.talvenex.baseshared.sharedpermissioncontroller;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Protocol for Accessing and Using Device Permissions
 */
public interface SharedPermissionController {
    void setPermissionActivity(AppCompatActivity activity);
    /**
     * Returns a grant state as an int flag rather than a boolean.
     */
    int checkPermission(String permissionString);
    boolean shouldShowRequestPermissionRationale(String permissionString);
    void requestPermission(String permissionString, RequestPermissionCallback callback);
    void requestPermissions(String[] permission, RequestPermissionsCallback callback);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    interface RequestPermissionsCallback {
        void onRequestPermissionResult(String[] permission, int[] grantResult);
    }

    interface RequestPermissionCallback {
        /**
         * Receives exactly one permission and its single grant value.
         */
        void onRequestPermissionResult(@NonNull String permission, int grantResult);
    }
}
