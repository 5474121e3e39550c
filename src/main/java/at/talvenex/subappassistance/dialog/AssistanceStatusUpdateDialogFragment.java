/*
 * Shows an alert dialog about an assistance status update, built from string resources with the
 * app's alert dialog theme. Dependencies are injected in onCreate, which the fragment lifecycle
 * runs before onCreateDialog builds the dialog. Either button closes the dialog through the
 * standard AlertDialog behaviour, and nothing is passed back to the caller.
 */
package at.talvenex.subappassistance.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappassistance.AssistanceSubApp;
import at.talvenex.subappassistance.R;

import javax.inject.Inject;

public class AssistanceStatusUpdateDialogFragment extends DialogFragment {
    /**
     * Tag for adding this dialog to a fragment manager and finding it there again; its value is
     * its own name.
     */
    public static final String sAssistanceStatusUpdateDialogFragmentTag = "sAssistanceStatusUpdateDialogFragmentTag";

    @Inject
    SharedNavigationController mNavigationController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate and before onCreateDialog runs, so the navigation
        // controller field is already set when the dialog is built.
        AssistanceSubApp.getComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);

        // set title
        builder.setTitle(R.string.schutzbrief__assistance_status_update_dialog_title);

        // set the message
        builder.setMessage(R.string.schutzbrief__assistance_status_update_dialog_message);

        // set positive button
        builder.setPositiveButton(R.string.schutzbrief__assistance_status_update_dialog_positive_button, (dialog, id) -> {});

        // set negative button
        builder.setNegativeButton(R.string.schutzbrief__assistance_status_update_dialog_negative_button, null);

        // create alert dialog and return it
        return builder.create();
    }

}
