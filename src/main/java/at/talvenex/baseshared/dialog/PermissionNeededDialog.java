/*
 * Shows a dialog explaining that a permission is needed, offering a settings button that opens the
 * app's settings screen and a cancel button that only closes it. Two preset factories wrap
 * newInstance with the resource ids for location and for storage when taking a picture. The ids
 * travel in the arguments Bundle and are read back in onCreateDialog. The single tag constant is
 * named for location but is the only tag this class offers for every preset.
 */
package at.talvenex.baseshared.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.helper.IntentHelper;

public class PermissionNeededDialog extends DialogFragment {

    private static final String ARG_KEY__MESSAGE_RESID__INT = "ARG_KEY__MESSAGE_RESID__INT";
    private static final String ARG_KEY__TITLE_RESID__INT = "ARG_KEY__TITLE_RESID__INT";

    public static final String sLocationPermissionNeededDialogFragmentTag = "sLocationPermissionNeededDialogFragmentTag";

    public static PermissionNeededDialog newInstance(int titleResId, int messageResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_KEY__TITLE_RESID__INT, titleResId);
        args.putInt(ARG_KEY__MESSAGE_RESID__INT, messageResId);
        PermissionNeededDialog fragment = new PermissionNeededDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Preset for the location permission, using the location-permission title and message
     * resources.
     */
    public static PermissionNeededDialog newLocationPermissionInstance(){
        return newInstance(R.string.location_permission_needed_dialog__default_title, R.string.location_permission_needed_dialog__default_message);
    }

    /**
     * Preset for the storage permission needed when taking a picture.
     */
    public static PermissionNeededDialog newStorageForPicturePermissionInstance(){
        return newInstance(R.string.storage_permission_fortakingpicture_request_permision_failed_title, R.string.storage_permission_fortakingpicture_request_permision_failed_message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        Bundle arguments = getArguments();

        // A missing key yields -1, the sentinel checked below.
        int titleResId = arguments.getInt(ARG_KEY__TITLE_RESID__INT, -1);
        int messageResId = arguments.getInt(ARG_KEY__MESSAGE_RESID__INT, -1);

        // Unlike the other dialogs there is no fallback text: an absent id leaves the title unset,
        // while any value from 0 upward is passed to setTitle.
        if (titleResId > -1){
            builder.setTitle(titleResId);
        }

        if (messageResId > -1) {
            builder.setMessage(messageResId);
        }

        builder.setNegativeButton("Abbrechen", null);

        builder.setPositiveButton("Einstellungen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the user to the app's settings, where a permission the app can no longer
                // request itself can be granted by hand.
                IntentHelper.openAppSettings(getActivity());
            }
        });

        return builder.create();
    }
}
