/*
 * Builds an alert dialog telling the user that reporting a price needs a login, with one button
 * leading to the account and one cancel button. The positive button only forwards to a listener
 * set with setOnOpenAccountButtonClickListener. That listener is kept in a plain field, not in the
 * fragment arguments.
 */
package at.talvenex.subappfuel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.subappfuel.R;

public class PriceReporterNeedLoginDialogFragment extends DialogFragment {

    private DialogInterface.OnClickListener mOnOpenAccountButtonClickListener;

    public PriceReporterNeedLoginDialogFragment() {
    }

    public static PriceReporterNeedLoginDialogFragment newInstance() {

        return new PriceReporterNeedLoginDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        builder.setTitle(R.string.oeamtclib__price_reporter_need_login_dialog_title);
        // The message is a single string resource passed through a StringBuilder, which setMessage
        // accepts as a CharSequence.
        StringBuilder messageStringBuilder = new StringBuilder();

        messageStringBuilder.append(getString(R.string.oeamtclib__price_reporter_need_login_dialog_message));
        builder.setMessage(messageStringBuilder);

        builder.setPositiveButton(R.string.oeamtclib__price_reporter_need_login_dialog_positiv_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, pressing the button only closes the dialog.
                if (mOnOpenAccountButtonClickListener != null) {
                    mOnOpenAccountButtonClickListener.onClick(dialog, which);
                }
            }
        });

        // The empty handler leaves the work to AlertDialog, which closes the dialog on any button
        // press.
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    public void setOnOpenAccountButtonClickListener(DialogInterface.OnClickListener onOpenAccountButtonClickListener) {
        mOnOpenAccountButtonClickListener = onOpenAccountButtonClickListener;
    }
}
