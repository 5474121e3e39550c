/*
 * Shows an alert saying an assistance request failed, with an optional reason line and a button to
 * contact the service. The reason travels in the fragment arguments, but the click listener is
 * only a field set by the caller, so it is not kept when the system recreates the dialog. Both
 * buttons dismiss the dialog after handling the click.
 */
package at.talvenex.subappassistance.request;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.subappassistance.R;

import com.zalroto.common.utils.Strings;

public class RequestAssistanceFailedDialog extends DialogFragment {

    private static final String ARGS__REASON_KEY_STRING = "ARGS__REASON_KEY_STRING";

    private OnContactTalvenexClickedListener mContactTalvenexListener;

    public interface OnContactTalvenexClickedListener {
        void onClick();
    }

    public static RequestAssistanceFailedDialog newInstance(String reason) {
        Bundle args = new Bundle();
        // Null and empty reasons are left out of the bundle entirely, and the containsKey check in
        // onCreateDialog relies on that.
        if (Strings.isNeitherNullNorEmpty(reason)) {
            args.putString(ARGS__REASON_KEY_STRING, reason);
        }
        RequestAssistanceFailedDialog fragment = new RequestAssistanceFailedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnContactTalvenexClickListener(OnContactTalvenexClickedListener listener) {
        mContactTalvenexListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);

        // set title
        builder.setTitle(R.string.schutzbrief__request_assistance_failed_dialog_title);

        // set message
        StringBuilder message = new StringBuilder(getString(R.string.schutzbrief__request_assistance_failed_dialog_message_line1));
        // With the reason "Timeout" the message is line1, a newline, Timeout, a blank line, then
        // line2. With no reason it is just line1, a blank line and line2.
        if (getArguments() != null && getArguments().containsKey(ARGS__REASON_KEY_STRING)) {
            message.append("\n").append(getArguments().getString(ARGS__REASON_KEY_STRING));
        }
        message.append("\n\n").append(getString(R.string.schutzbrief__request_assistance_failed_dialog_message_line2));
        builder.setMessage(message.toString());

        // set positive button
        builder.setPositiveButton(R.string.schutzbrief__request_assistance_failed_dialog_contactoeamtc_buttontitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The listener is optional; without one the button only closes the dialog.
                if (mContactTalvenexListener != null) {
                    mContactTalvenexListener.onClick();
                }
                dismiss();
            }
        });

        // set negative button
        builder.setNegativeButton(R.string.schutzbrief__request_assistance_failed_dialog_cancle_buttontitle, (dialog, id) -> dismiss());

        // create alert dialog and return it
        return builder.create();
    }
}
