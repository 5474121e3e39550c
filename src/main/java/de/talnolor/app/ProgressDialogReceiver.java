/*
 * Shows or hides one indeterminate, non-cancelable progress dialog with a synchronization message,
 * driven by a boolean extra in a local broadcast. The field holds the dialog between broadcasts,
 * so repeated show requests do not stack dialogs.
 */
package de.talnolor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import shared.app.base.BaseActivity;

import de.talnolor.android.R;

public class ProgressDialogReceiver extends LifecycleAwareBroadcastReceiver {

    public ProgressDialog progressDialog;

    public ProgressDialogReceiver(BaseActivity activity) {
        super(activity);
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter("de.talnolor.android.talvenex.ACTION_PROGRESS_DIALOG");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as hide. If the activity is gone, no dialog is created and the
        // field stays null, so a later show request tries again.
        if (intent.getBooleanExtra("de.talnolor.android.talvenex.EXTRA_PROGRESS_DIALOG_VISIBLE", false)) {
            if (progressDialog == null) {
                String message = context.getResources().getString(R.string.haf_external_favorites_syncronize);
                Activity activity = activityRef.get();
                if (activity != null) {
                    progressDialog = ProgressDialog.show(activity, "", message, true, false);
                }
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
