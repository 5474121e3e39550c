/*
 * Reacts to a local broadcast by asking the user, in a dialog on the owning activity, to log in.
 * Confirming launches the login intent of the external favorite provider for a result, so the
 * answer arrives in that activity's onActivityResult under the request code noted below. Cancel
 * has no listener and only closes the dialog.
 */
package de.talnolor.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;

import shared.app.base.BaseActivity;

import de.talnolor.android.R;

public class FavoriteDialogReceiver extends LifecycleAwareBroadcastReceiver {
    public FavoriteDialogReceiver(BaseActivity activity) {
        super(activity);
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter("de.talnolor.android.talvenex.ACTION_SHOW_NOT_LOGGED_IN_DIALOG");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = activityRef.get();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.haf_talvenex_fav_dialog_title)
                    .setMessage(R.string.haf_talvenex_fav_dialog_text)
                    .setPositiveButton(R.string.haf_talvenex_fav_dialog_ok, this::onLoginClicked)
                    .setNegativeButton(R.string.haf_talvenex_fav_dialog_cancel, null)
                    .show();
        }
    }

    /**
     * The reference is read again because the activity may have gone between showing the dialog
     * and the click.
     */
    private void onLoginClicked(DialogInterface dialog, int which) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // 2806 is the request code for the external favorites login
            activity.startActivityForResult(TalnolorApplication.getExternalFavoriteProvider().getUserLoginIntent(), 2806);
        }
    }
}
