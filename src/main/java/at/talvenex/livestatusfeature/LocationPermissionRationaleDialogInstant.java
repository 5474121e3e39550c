/*
 * Shows the shared location rationale texts. On OK it requests fine and coarse location together
 * from the hosting activity, so the result goes to that activity's onRequestPermissionsResult
 * under this request code. The negative button closes the dialog without making a request.
 */
package at.talvenex.livestatusfeature;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The instant app explains why it needs the location and asks for the permission on OK.
 */
public class LocationPermissionRationaleDialogInstant extends DialogFragment {
    /**
     * The activity has to compare against this value to tell this request's result apart from
     * others.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1000;

    public static LocationPermissionRationaleDialogInstant newInstance() {
        LocationPermissionRationaleDialogInstant fragment = new LocationPermissionRationaleDialogInstant();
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
                    // getActivity is null if the fragment was detached before the click; the
                    // request is then not made.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                LOCATION_PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeButton("Abbrechen", null)
                .create();
    }
}
