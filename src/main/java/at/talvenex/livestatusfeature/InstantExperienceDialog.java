/*
 * Shows an alert dialog about the instant experience whose positive button opens the Instant Apps
 * install prompt and whose negative button just closes it.
 */
package at.talvenex.livestatusfeature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.instantapps.InstantApps;

public class InstantExperienceDialog extends DialogFragment {
    public static final String sInstantExperienceDialogTag = "sInstantExperienceDialogTag";

    public static InstantExperienceDialog newInstance() {
        return new InstantExperienceDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext() throws IllegalStateException if the dialog fragment has no context.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(requireContext().getResources().getString(R.string.livestatus__instant_experience_dialog_title));
        builder.setMessage(requireContext().getResources().getString(R.string.livestatus__instant_experience_dialog_message));
        // The prompt opens only when the host is LiveStatusActivity, passing its postInstallIntent
        // with request code 1; a null or other host makes the button just close the dialog.
        builder.setPositiveButton(R.string.talvenex_install_full_app_title, (dialogInterface, i) -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof LiveStatusActivity) {
                InstantApps.showInstallPrompt(activity, LiveStatusActivity.postInstallIntent, 1, "Install");
            }
        });
        builder.setNegativeButton("Abbrechen", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        return builder.create();
    }
}
