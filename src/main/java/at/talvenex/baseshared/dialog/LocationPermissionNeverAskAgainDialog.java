/*
 * Shows a dialog whose title and message come from string resource ids kept in the fragment
 * arguments, falling back to the default location-service strings when an id is missing. The
 * cancel button only closes the dialog, and the settings button opens the app's settings screen
 * through IntentHelper. The factory methods write the ids into the argument Bundle, and
 * onCreateDialog reads them back, so the texts survive the fragment being recreated. The public
 * tag string is there for callers to use when adding or looking up the fragment.
 */
package at.talvenex.baseshared.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.helper.IntentHelper;

public class LocationPermissionNeverAskAgainDialog extends DialogFragment {
    private static String ARG_KEY__TITLE_RESID_INT = "ARG_KEY__TITLE_RESID_INT";
    private static String ARG_KEY__MESSAGE_RESID_INT = "ARG_KEY__MESSAGE_RESID_INT";

    public static String sLocationPermissionNeverAskAgainDialogFragmentTag = "sLocationPermissionNeverAskAgainDialogFragmentTag";

    public static LocationPermissionNeverAskAgainDialog newInstance(int titleResId, int messageResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_KEY__TITLE_RESID_INT, titleResId);
        args.putInt(ARG_KEY__MESSAGE_RESID_INT, messageResId);
        LocationPermissionNeverAskAgainDialog fragment = new LocationPermissionNeverAskAgainDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Leaves both keys absent, so onCreateDialog reads -1 for each and shows the two default
     * strings.
     */
    public static LocationPermissionNeverAskAgainDialog newInstance() {
        Bundle args = new Bundle();
        LocationPermissionNeverAskAgainDialog fragment = new LocationPermissionNeverAskAgainDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        // A missing key gives -1, and any value that is not positive also falls back:
        // newInstance() yields -1, which shows location_service_dialog__default_title.
        int titleResId = getArguments().getInt(ARG_KEY__TITLE_RESID_INT, -1);
        builder.setTitle(titleResId > 0 ? titleResId : R.string.location_service_dialog__default_title);

        int messageResId = getArguments().getInt(ARG_KEY__MESSAGE_RESID_INT, -1);
        builder.setMessage(messageResId > 0 ? messageResId : R.string.location_service_dialog__default_message);

        // A null listener is enough here because an AlertDialog button dismisses the dialog by
        // itself after it is clicked.
        builder.setNegativeButton("Abbrechen", null);

        builder.setPositiveButton("Einstellungen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getActivity() is resolved at click time, while the dialog is showing and the
                // fragment is attached.
                IntentHelper.openAppSettings(getActivity());
            }
        });

        return builder.create();
    }
}
