/*
 * Shows a dialog asking the user to turn on location services, with a title and message taken from
 * resource ids in the fragment arguments or from default strings. The settings button opens the
 * system location settings through IntentHelper and then notifies an optional
 * AnalyticsTrackingDelegate, and the cancel button only closes the dialog. The ids live in the
 * arguments Bundle, but the delegate is only kept in a field set through
 * setAnalyticsTrackingDelegate. A recreated instance therefore holds no delegate until the setter
 * is called again.
 */
package at.talvenex.baseshared.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.helper.IntentHelper;

public class LocationServicesNeededDialogFragment extends DialogFragment {
    private static String ARG_KEY__TITLE_RESID_INT = "ARG_KEY__TITLE_RESID_INT";
    private static String ARG_KEY__MESSAGE_RESID_INT = "ARG_KEY__MESSAGE_RESID_INT";

    public static String sFragmentTag = "LocationServicesNeededDialogFragmentTag";

    public static LocationServicesNeededDialogFragment newInstance(int titleResId, int messageResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_KEY__TITLE_RESID_INT, titleResId);
        args.putInt(ARG_KEY__MESSAGE_RESID_INT, messageResId);
        LocationServicesNeededDialogFragment fragment = new LocationServicesNeededDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Without arguments, both texts fall back to the default location-service strings in
     * onCreateDialog.
     */
    public static LocationServicesNeededDialogFragment newInstance() {
        Bundle args = new Bundle();
        LocationServicesNeededDialogFragment fragment = new LocationServicesNeededDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional and null until setAnalyticsTrackingDelegate is called; it is not part of the
     * arguments or the saved state.
     */
    private AnalyticsTrackingDelegate mAnalyticsTrackingDelegate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        // A value that is not positive, including the -1 default for an absent key, selects the
        // default title; the message below follows the same rule.
        int titleResId = getArguments().getInt(ARG_KEY__TITLE_RESID_INT, -1);
        builder.setTitle(titleResId > 0 ? titleResId : R.string.location_service_dialog__default_title);

        int messageResId = getArguments().getInt(ARG_KEY__MESSAGE_RESID_INT, -1);
        builder.setMessage(messageResId > 0 ? messageResId : R.string.location_service_dialog__default_message);

        builder.setNegativeButton("Abbrechen", null);

        builder.setPositiveButton("Einstellungen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Settings are opened first and tracking comes after, so a missing delegate never
                // stops the navigation.
                IntentHelper.openLocationSettings(getActivity());
                if (mAnalyticsTrackingDelegate != null) {
                    mAnalyticsTrackingDelegate.trackNavigationToLocationSettings();
                }
            }
        });

        return builder.create();
    }

    public void setAnalyticsTrackingDelegate(AnalyticsTrackingDelegate analyticsTrackingDelegate) {
        mAnalyticsTrackingDelegate = analyticsTrackingDelegate;
    }

    /**
     * Implemented by callers that want to record that the user chose the location settings from
     * this dialog.
     */
    public interface AnalyticsTrackingDelegate{
        void trackNavigationToLocationSettings();
    }
}
