/*
 * Shows a fixed message that the request can only be cancelled by phone, and calls the listener
 * set through setFragmentChoiceListener on the positive button. The listener is a plain field that
 * is not saved with the fragment, so after re-creation the button only closes the dialog until a
 * new listener is set. The negative button never calls it.
 */
package at.talvenex.livestatusfeature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown when the live status offers no cancel reasons: the request can only be cancelled by
 * contacting the club, which the positive button hands to the listener.
 */
public class NoCancelReasonsDialogFragment extends DialogFragment {

    public interface NoCancelReasonsDialogFragmentListener {
        void onContactTalvenexClicked();
    }

    private NoCancelReasonsDialogFragmentListener mListener;

    public static NoCancelReasonsDialogFragment newInstance() {
        NoCancelReasonsDialogFragment fragment = new NoCancelReasonsDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setFragmentChoiceListener(NoCancelReasonsDialogFragmentListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Anfrage stornieren")
                .setMessage("Ihre Anfrage kann nur telefonisch storniert werden. Bitte kontaktieren Sie uns.")
                .setPositiveButton("Kontakt aufnehmen", (dialog, which) -> {
                    // A null listener turns the contact button into a plain close.
                    if (mListener != null) {
                        mListener.onContactTalvenexClicked();
                    }
                })
                .setNegativeButton("Abbrechen", null)
                .create();
    }
}
