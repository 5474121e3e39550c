package at.talvenex.baseshared.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.R;

/**
 * Displays a simple Dialog with a title and message and an OK-Button on the positive side of the dialog.
 * Pressing OK will dismiss the dialog. On hidden or cancel there is no callback.
 */
public class SimpleDialogFragment extends DialogFragment {

    private static final String ARGS_KEY__TITLE_STRING = "ARGS_KEY__TITLE_STRING";
    private static final String ARGS_KEY__MESSAGE_STRING = "ARGS_KEY__MESSAGE_STRING";
    private static final String ARGS_KEY__SHOW_PROGRESS_BOOLEAN = "ARGS_KEY__SHOW_PROGRESS_BOOLEAN";
    private static final String ARGS_KEY__HIDE_BUTTON_BOOLEAN = "ARGS_KEY__HIDE_BUTTON_BOOLEAN";

    private Dialog mDialog;
    /**
     * Held only in a field, so it is lost when the framework recreates the fragment.
     */
    private onPositiveButtonClickListener mOnPositiveButtonClickListener;

    public interface onPositiveButtonClickListener {
        void onPositiveButtonClick();
    }

    /**
     * @param title The title of the dialog. Can be null.
     * @param message The message of the dialog. Can be null.
     * @return The dialog fragment with bundled arguments.
     */
    public static SimpleDialogFragment newInstance(String title, String message) {
        SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_KEY__TITLE_STRING, title);
        args.putString(ARGS_KEY__MESSAGE_STRING, message);
        simpleDialogFragment.setArguments(args);
        return simpleDialogFragment;
    }

    /**
     * @param showProgress true shows a progress indicator beside the message (a loading dialog)
     * @param hideButton true leaves the OK button out
     */
    public static SimpleDialogFragment newInstance(String title, String message, boolean showProgress, boolean hideButton) {
        SimpleDialogFragment simpleDialogFragment = newInstance(title, message);
        simpleDialogFragment.getArguments().putBoolean(ARGS_KEY__SHOW_PROGRESS_BOOLEAN, showProgress);
        simpleDialogFragment.getArguments().putBoolean(ARGS_KEY__HIDE_BUTTON_BOOLEAN, hideButton);
        return simpleDialogFragment;
    }

    /**
     * @param onPositiveButtonClickListener Set a listener to notify clients about event of a positive button was pressed.
     */
    public void setOnDialogClickListener(onPositiveButtonClickListener
                                                 onPositiveButtonClickListener) {
        mOnPositiveButtonClickListener = onPositiveButtonClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and cached. Later calls return the same instance, so the
        // arguments are read only on the first call.
        if (mDialog == null) {
            String title = getArguments().getString(ARGS_KEY__TITLE_STRING);
            String message = getArguments().getString(ARGS_KEY__MESSAGE_STRING);

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            // With a listener set, the click goes to the listener and this code does not call
            // dismiss itself. The explicit dismiss runs only when no listener is set.
            if (getArguments().getBoolean(ARGS_KEY__SHOW_PROGRESS_BOOLEAN)) {
                android.widget.LinearLayout content = new android.widget.LinearLayout(getActivity());
                content.setPadding(48, 32, 48, 32);
                content.setGravity(android.view.Gravity.CENTER_VERTICAL);
                content.addView(new android.widget.ProgressBar(getActivity()));
                android.widget.TextView messageView = new android.widget.TextView(getActivity());
                messageView.setText(message);
                messageView.setPadding(32, 0, 0, 0);
                content.addView(messageView);
                builder.setView(content);
                message = null;
            }
            if (!getArguments().getBoolean(ARGS_KEY__HIDE_BUTTON_BOOLEAN))
            builder.setPositiveButton("OK", (dialog, which) -> {
                if (mOnPositiveButtonClickListener != null) {
                    mOnPositiveButtonClickListener.onPositiveButtonClick();
                } else {
                    mDialog.dismiss();
                }
            });
            builder.setMessage(message);
            mDialog = builder.create();

            // The title is set on the finished dialog rather than on the builder. A null title,
            // allowed by newInstance, is passed through.
            mDialog.setTitle(title);
        }
        return mDialog;
    }
}
