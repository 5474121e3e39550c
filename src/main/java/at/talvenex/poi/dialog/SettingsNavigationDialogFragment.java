/*
 * Shows a message given at creation with two buttons: one only closes the dialog, and the other
 * calls the host's onPositiveButtonClickListener. The message travels in the arguments, while the
 * listener is a plain field set through setOnDialogClickListener. The built AlertDialog is cached
 * in mDialog and returned again on later onCreateDialog calls of the same instance.
 */
package at.talvenex.poi.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.poi.R;

public class SettingsNavigationDialogFragment extends DialogFragment
{
    private static final String ARGS_KEY__MESSAGE_STRING = "ARGS_KEY__MESSAGE_STRING";
    /**
     * Cached dialog. Once it is set, onCreateDialog skips building and does not read the message
     * argument again.
     */
    private AlertDialog mDialog;
    private onPositiveButtonClickListener mOnPositiveButtonClickListener;

    public static SettingsNavigationDialogFragment newInstance(String message)
    {
        Bundle data = new Bundle();
        data.putString(ARGS_KEY__MESSAGE_STRING, message);
        SettingsNavigationDialogFragment fragment = new SettingsNavigationDialogFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public void setOnDialogClickListener(onPositiveButtonClickListener listener)
    {
        mOnPositiveButtonClickListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        if (mDialog == null)
        {
            // Reads the message passed to newInstance, so the fragment must come from there for
            // the arguments to exist.
            String alertMessage = getArguments().getString(ARGS_KEY__MESSAGE_STRING);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("Einstellungen", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    if (mOnPositiveButtonClickListener != null)
                    {
                        mOnPositiveButtonClickListener.onPositiveButtonClick();
                    }
                }
            });

            mDialog = builder.create();
            // The message is set on the created dialog rather than on the builder, before the
            // dialog is shown.
            mDialog.setMessage(alertMessage);
        }

        return mDialog;
    }

    public interface onPositiveButtonClickListener
    {
        void onPositiveButtonClick();
    }
}
