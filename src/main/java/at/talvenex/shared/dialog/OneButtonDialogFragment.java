/*
 * Shows an alert dialog with a title, a message and a single positive button, all texts taken from
 * the arguments bundle. newInstance stores the three strings, and onCreateDialog reads them back
 * to build the AlertDialog. A tap on the button is forwarded to the callback registered through
 * setOnDialogClickListener, if one is set.
 */
package at.talvenex.shared.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.shared.R;

public class OneButtonDialogFragment extends DialogFragment {

    private static final String ARGS_KEY__TITLE_STRING = "ARGS_KEY__TITLE_STRING";

    private static final String ARGS_KEY__MESSAGE_STRING
            = "ARGS_KEY__MESSAGE_STRING";

    private static final String ARGS_KEY__POSITIVE_BUTTON_STRING
            = "ARGS_KEY__POSITIVE_BUTTON_STRING";

    /**
     * Held only in this field and not in the arguments, so it must be set on the instance before
     * the button is tapped.
     */
    private OnPositiveButtonClickListener mOnPositiveButtonClickListener;

    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClick();
    }

    /**
     * The strings go into the arguments, so they are still there when the dialog is built again
     * after the fragment is recreated.
     */
    public static OneButtonDialogFragment newInstance(String title, String message, String positiveButton) {
        Bundle args = new Bundle();
        args.putString(ARGS_KEY__TITLE_STRING, title);
        args.putString(ARGS_KEY__MESSAGE_STRING, message);
        args.putString(ARGS_KEY__POSITIVE_BUTTON_STRING, positiveButton);

        OneButtonDialogFragment fragment = new OneButtonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDialogClickListener(OnPositiveButtonClickListener positiveButtonClickListener) {
        mOnPositiveButtonClickListener = positiveButtonClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Relies on the bundle set by newInstance; a missing key is read back as null and passed
        // to the builder unchanged.
        String title = getArguments().getString(ARGS_KEY__TITLE_STRING);
        String message = getArguments().getString(ARGS_KEY__MESSAGE_STRING);
        String positiveButton = getArguments().getString(ARGS_KEY__POSITIVE_BUTTON_STRING);

        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(),
                R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is lost when the fragment is recreated
                if (mOnPositiveButtonClickListener != null) {
                    mOnPositiveButtonClickListener.onPositiveButtonClick();
                }
            }
        });
        return builder.create();

    }
}
