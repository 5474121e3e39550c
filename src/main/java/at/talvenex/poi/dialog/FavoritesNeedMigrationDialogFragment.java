/*
 * Asks the user whether to start migrating favorites. The positive button passes the click to a
 * NavigationProviderClickListener set by the host, and the negative button only closes the dialog.
 * The listener is read when the button is pressed, so setStartMigrationClickListener may be called
 * any time before then.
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
import at.talvenex.poi.favoriteserrorcontroller.NavigationProviderClickListener;

public class FavoritesNeedMigrationDialogFragment extends DialogFragment
{
    /**
     * Kept in the instance, not in the arguments, so after the framework recreates the fragment it
     * is null and the positive button only closes the dialog.
     */
    private NavigationProviderClickListener mStartMigrationClickListener;

    public static FavoritesNeedMigrationDialogFragment newInstance()
    {
        return new FavoritesNeedMigrationDialogFragment();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.favorites__migration_dialog_title);
        builder.setMessage(R.string.favorites__migration_dialog_message);
        builder.setPositiveButton(R.string.favorites__migration_dialog_positiv_button_text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (mStartMigrationClickListener != null)
                {
                    // The listener gets the dialog and the positive button id, and a subclass can
                    // combine them with its own navigation controller.
                    mStartMigrationClickListener.onClick(dialog, which);
                }
            }
        });
        builder.setNegativeButton(R.string.favorites__migration_dialog_negative_button_text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        return builder.create();
    }

    public void setStartMigrationClickListener(NavigationProviderClickListener clickListener)
    {
        mStartMigrationClickListener = clickListener;
    }
}
