/*
 * Shows an alert dialog with a title, a message, a positive button and a negative button, all
 * texts taken from the arguments bundle. newInstance stores the four strings, and onCreateDialog
 * reads them back each time the dialog is built. Each button click is forwarded to the delegate
 * set through setDelegate. The delegate is kept only in a field, so while it is null a click
 * closes the dialog without any callback.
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

import java.util.Objects;

public class TwoButtonDialogFragment extends DialogFragment {

    private static final String ARGS_KEY__TITLE_STRING = "ARGS_KEY__TITLE_STRING";

    private static final String ARGS_KEY__MESSAGE_STRING
            = "ARGS_KEY__MESSAGE_STRING";

    private static final String ARGS_KEY__POSITIVE_BUTTON_STRING
            = "ARGS_KEY__POSITIVE_BUTTON_STRING";

    private static final String ARGS_KEY__NEGATIVE_BUTTON_STRING
            = "ARGS_KEY__NEGATIVE_BUTTON_STRING";

    /**
     * Null until setDelegate is called. The click handlers check it on every click, so it can be
     * set or replaced after the dialog has been built.
     */
    private TwoButtonClickListenerDelegate mDelegate;

    /**
     * Both methods receive the dialog and the framework's button id,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so an implementation can also tell the
     * buttons apart by which.
     */
    public interface TwoButtonClickListenerDelegate {
        void onPositiveButtonClick(DialogInterface dialog, int which);

        void onNegativeButtonClick(DialogInterface dialog, int which);
    }

    public static TwoButtonDialogFragment newInstance(String title, String message, String positiveButton, String negativeButton) {
        Bundle args = new Bundle();
        args.putString(ARGS_KEY__TITLE_STRING, title);
        args.putString(ARGS_KEY__MESSAGE_STRING, message);
        args.putString(ARGS_KEY__POSITIVE_BUTTON_STRING, positiveButton);
        args.putString(ARGS_KEY__NEGATIVE_BUTTON_STRING, negativeButton);

        TwoButtonDialogFragment fragment = new TwoButtonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The strings come from the bundle set by newInstance, so they are still there when the
        // fragment is recreated; a missing key gives null.
        String title = getArguments().getString(ARGS_KEY__TITLE_STRING);
        String message = getArguments().getString(ARGS_KEY__MESSAGE_STRING);
        String positiveButton = getArguments().getString(ARGS_KEY__POSITIVE_BUTTON_STRING);
        String negativeButton = getArguments().getString(ARGS_KEY__NEGATIVE_BUTTON_STRING);

        // Objects.requireNonNull throws NullPointerException if the fragment has no context, that
        // is, if it is not attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()),
            R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (mDelegate != null) {
                    mDelegate.onPositiveButtonClick(dialogInterface, which);
                    }
                }
            });
        builder.setNegativeButton(negativeButton,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (mDelegate != null) {
                    mDelegate.onNegativeButtonClick(dialogInterface, which);
                    }
                }
            });
        return builder.create();
    }

    public void setDelegate(TwoButtonClickListenerDelegate delegate) {
        mDelegate = delegate;
    }
}
