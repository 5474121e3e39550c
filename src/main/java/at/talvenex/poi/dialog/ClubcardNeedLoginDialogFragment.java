/*
 * Shows an alert saying the club card needs a login. The positive button passes the click on to a
 * listener set by the host, and the negative button only closes the dialog. The host creates the
 * fragment with newInstance, may call setOnOpenAccountButtonClickListener, and then shows it. The
 * field is read only when the button is pressed, so the listener can be set any time before the
 * press.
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

public class ClubcardNeedLoginDialogFragment extends DialogFragment
{
    /**
     * Held only on this instance and not in the arguments, so a fragment the framework recreates
     * has no listener until one is set again.
     */
    private DialogInterface.OnClickListener mOnOpenAccountButtonClickListener;

    public static ClubcardNeedLoginDialogFragment newInstance()
    {
        return new ClubcardNeedLoginDialogFragment();
    }

    public void setOnOpenAccountButtonClickListener(final DialogInterface.OnClickListener onOpenAccountButtonClickListener)
    {
        mOnOpenAccountButtonClickListener = onOpenAccountButtonClickListener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.clubcard__need_login_dialog_title);
        builder.setMessage(R.string.clubcard__need_login_dialog_message);
        builder.setPositiveButton("Zugangsdaten", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Without a listener the press only closes the dialog.
                if (mOnOpenAccountButtonClickListener != null)
                {
                    mOnOpenAccountButtonClickListener.onClick(dialog, which);
                }
            }
        });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        return builder.create();
    }
}
