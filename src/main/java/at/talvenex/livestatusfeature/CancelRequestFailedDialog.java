/*
 * Shows a fixed title and the message passed to newInstance. The message travels in the arguments
 * bundle, so it survives re-creation of the fragment. The positive button calls the listener set
 * through setOnContactTalvenexClickListener. That listener is a plain field that is not restored
 * with the fragment, so after re-creation the button only closes the dialog until the listener is
 * set again.
 */
package at.talvenex.livestatusfeature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that the cancel request failed, with the error message, and offers to contact the club.
 */
public class CancelRequestFailedDialog extends DialogFragment {
    private static final String ARG_KEY__MESSAGE = "ARG_KEY__MESSAGE";

    public interface OnContactTalvenexClickedListener {
        void onClick();
    }

    private OnContactTalvenexClickedListener mListener;

    public static CancelRequestFailedDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY__MESSAGE, message);
        CancelRequestFailedDialog fragment = new CancelRequestFailedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnContactTalvenexClickListener(OnContactTalvenexClickedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the message is null, and the dialog shows only its title and buttons.
        String message = getArguments() != null ? getArguments().getString(ARG_KEY__MESSAGE) : null;
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Stornierung fehlgeschlagen")
                .setMessage(message)
                .setPositiveButton("Kontakt aufnehmen", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onClick();
                    }
                })
                .setNegativeButton("OK", null)
                .create();
    }
}
