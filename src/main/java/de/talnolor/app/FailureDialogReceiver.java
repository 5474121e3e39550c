/*
 * Shows a non-cancelable alert whose title and message come from extras of a local broadcast,
 * while the owning activity is started. The base class registers the receiver around onStart and
 * onStop and supplies the weak activity reference used here.
 */
package de.talnolor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;

import shared.app.base.BaseActivity;

import de.talnolor.android.R;

public class FailureDialogReceiver extends LifecycleAwareBroadcastReceiver {
    public FailureDialogReceiver(BaseActivity activity) {
        super(activity);
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter("de.talnolor.android.talvenex.ACTION_FAILURE_DIALOG");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String failureTitle = intent.getStringExtra("de.talnolor.android.talvenex.EXTRA_FAILURE_TITLE");
        String failureMessage = intent.getStringExtra("de.talnolor.android.talvenex.EXTRA_FAILURE_MESSAGE");
        // The weak reference is empty once the activity has been collected, and the broadcast is
        // then dropped without a dialog. Missing extras give a null title and message, and only
        // the OK button can close the dialog.
        Activity activity = activityRef.get();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(failureTitle)
                    .setMessage(failureMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.haf_ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }
}
