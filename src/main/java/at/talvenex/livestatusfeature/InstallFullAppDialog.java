/*
 * Asks in a dialog whether to install the full app. The positive button opens the instant-apps
 * install prompt and passes it LiveStatusActivity's static postInstallIntent, which is started
 * after installation.
 */
package at.talvenex.livestatusfeature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.instantapps.InstantApps;

/**
 * Shown in the instant app where a function needs the full app: offers to install it.
 */
public class InstallFullAppDialog extends DialogFragment {

    public static InstallFullAppDialog newInstance() {
        InstallFullAppDialog fragment = new InstallFullAppDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.talvenex_install_full_app_title)
                .setMessage("Diese Funktion steht in der vollständigen App zur Verfügung.")
                .setPositiveButton(R.string.talvenex_install_full_app_title, (dialog, which) -> {
                    // The click can arrive after the fragment has left its activity; getActivity
                    // is then null and the prompt is skipped.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        InstantApps.showInstallPrompt(activity, LiveStatusActivity.postInstallIntent, 1, "Install");
                    }
                })
                .setNegativeButton("Abbrechen", null)
                .create();
    }
}
