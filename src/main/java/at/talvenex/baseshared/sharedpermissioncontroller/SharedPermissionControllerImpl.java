package at.talvenex.baseshared.sharedpermissioncontroller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * Helper class for checking and management of device permissions.
 */
public class SharedPermissionControllerImpl implements SharedPermissionController {
    /**
     * Held weakly so the controller does not keep the activity alive; each use copes with the
     * reference being cleared.
     */
    private WeakReference<AppCompatActivity> mActivityWeakReference;
    /**
     * Base for request codes. Each request adds one before use, so the first code sent is 8889.
     */
    private int mPermissionRequestCode = 8888;

    /**
     * Pending callbacks keyed by request code; each entry is removed once its result is delivered.
     */
    private SparseArray<RequestPermissionsCallback> mPermissionRequestCallbacks = new SparseArray<>();

    public SharedPermissionControllerImpl() {
        super();
    }

    @Override
    public void setPermissionActivity(AppCompatActivity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * @param permission available through Manifest.permission or defined custom
     * @return current permission grant state for input permission. Int flag defined through PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
     */
    @Override
    public int checkPermission(String permission) {
        // With no activity set, or once it has been collected, the permission is reported as
        // denied.
        if (mActivityWeakReference == null) return PackageManager.PERMISSION_DENIED;

        AppCompatActivity activity = mActivityWeakReference.get();
        return (activity != null) ? ContextCompat.checkSelfPermission(activity, permission) : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Check whether the input permission should show request permission
     *
     * @param permission available through Manifest.permission or defined custom
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Without an activity, no rationale is suggested.
        if (mActivityWeakReference == null) return false;

        AppCompatActivity activity = mActivityWeakReference.get();
        return activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) : false;
    }

    /**
     * Requests for specific permission.
     *
     * @param permission available through Manifest.permission or defined custom
     * @param callback is used to retreive permission check result.
     */
    @Override
    public void requestPermission(String permission, final RequestPermissionCallback callback) {
        // A single request is sent as a one-element batch and unpacked in the wrapped callback.
        requestPermissions(new String[] { permission }, new RequestPermissionsCallback() {
            @Override
            public void onRequestPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResult) {
                // Callback has been already set before calling the request
                if (permission.length() > 0 && grantResult.length > 0)
                    callback.onRequestPermissionResult(permissions[0], grantResult[0]);
                else
                    callback.onRequestPermissionResult(permission, PackageManager.PERMISSION_DENIED);
            }
        });
    }

    /**
     * Requests for specific permissions.
     *
     * @param permissions list of permissions available through Manifest.permission or defined custom
     * @param callback is used to retreive permissions check result.
     */
    @Override
    public void requestPermissions(String[] permissions, final RequestPermissionsCallback callback) {
        // With no activity set, or once it has been collected, the callback runs at once with
        // every permission denied, in arrays of the same length.
        AppCompatActivity activity = (mActivityWeakReference != null) ? mActivityWeakReference.get() : null;
        if (activity == null) {
            int[] grantResult = new int[permissions.length];

            for (int idx = 0; idx < permissions.length; ++idx)
                grantResult[idx] = PackageManager.PERMISSION_DENIED;

            callback.onRequestPermissionResult(permissions, grantResult);
            return;
        }

        if (activity != null) {
            // Incrementing first gives each request its own code, so overlapping requests do not
            // replace each other's callback.
            mPermissionRequestCode += 1;
            // Registered before the request is sent, so the result always finds its callback.
            mPermissionRequestCallbacks.append(mPermissionRequestCode, callback);

            activity.requestPermissions(permissions, mPermissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes not issued by this controller find no callback and are ignored.
        RequestPermissionsCallback callback = mPermissionRequestCallbacks.get(requestCode);
        if (callback != null) {
            callback.onRequestPermissionResult(permissions, grantResults);
            mPermissionRequestCallbacks.remove(requestCode);
        }
    }

    /**
     * True if either fine or coarse location is granted. It needs only a Context, not the stored
     * activity.
     */
    public static boolean isFineGrainedLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
               ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
