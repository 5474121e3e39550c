/*
 * Shows a confirmation dialog for logging out. The positive button forwards to a listener set by
 * the host, and the negative button only dismisses.
 */
package at.talvenex.settings.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.talvenex.settings.R;

public class LogoutDialogFragment extends DialogFragment {

    /**
     * Stays null until setOnLogoutButtonClickListener is called.
     */
    private DialogInterface.OnClickListener mOnLogoutButtonClickListener;

    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    public void setOnLogoutButtonClickListener(DialogInterface.OnClickListener pOnLogoutButtonClickListener) {
        mOnLogoutButtonClickListener = pOnLogoutButtonClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle pSavedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        alertDialogBuilder.setTitle(R.string.settings__logout_dialog_title);
        alertDialogBuilder.setMessage(R.string.settings__logout_dialog_message);
        alertDialogBuilder.setPositiveButton(R.string.settings__logout_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pDialogInterface, int pI) {
                // Without a listener, pressing the button just closes the dialog.
                if (mOnLogoutButtonClickListener != null) {
                    mOnLogoutButtonClickListener.onClick(pDialogInterface, pI);
                }
            }
        });
        // A null listener makes the negative button close the dialog with no further action.
        alertDialogBuilder.setNegativeButton(R.string.settings__logout_dialog_negative_button, null);

        return alertDialogBuilder.create();
    }

}
