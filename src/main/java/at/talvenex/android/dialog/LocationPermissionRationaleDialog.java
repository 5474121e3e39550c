package at.talvenex.android.dialog;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import at.talvenex.android.menu.DrawerNavigationActivity;

/**
 * The drawer screen explains why it needs the location and asks for the permission on OK; the
 * answer comes back to DrawerNavigationActivity.onRequestPermissionsResult.
 */
public class LocationPermissionRationaleDialog extends DialogFragment {

    public static LocationPermissionRationaleDialog newInstance() {
        LocationPermissionRationaleDialog fragment = new LocationPermissionRationaleDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(at.talvenex.baseshared.R.string.location_permission_needed_dialog__default_title)
                .setMessage(at.talvenex.baseshared.R.string.location_permission_needed_dialog__default_message)
                .setPositiveButton("OK", (dialog, which) -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                DrawerNavigationActivity.sLocationPermissionRequestCode);
                    }
                })
                .setNegativeButton("Abbrechen", null)
                .create();
    }
}
