/*
 * Listens for push broadcasts carrying a JSON payload and reacts only to the assistance live
 * status subscription. The activity is held weakly through setActivity, so the receiver does
 * nothing until one is set and stops reacting once it is collected. When the assistance root
 * screen is showing, it requests a fresh live status and plays the notification sound if the
 * status is active; on any other screen it shows a status update dialog unless one already exists.
 */
package at.talvenex.subappassistance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.subappassistance.dialog.AssistanceStatusUpdateDialogFragment;

import com.zalroto.common.log.Log;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistancePushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Weak so the receiver does not keep the activity alive; null until setActivity is called.
     */
    private WeakReference<SharedActivity> mWeakActivity;

    public void setActivity(WeakReference<SharedActivity> activity) {
        this.mWeakActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(this, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");

        // The payload arrives as a JSON string in this extra; the object under the orpush key
        // holds the subscription name.
        String message = intent.getStringExtra("ORPUSH_JSON_STRING");

        // drop message if there is no message payload
        if (message == null) {
            return;
        }

        // check the subscription
        String subscription;
        try {
            // getJSONObject and getString throw JSONException when a key is missing, which is
            // swallowed at the end, so malformed messages are dropped silently.
            JSONObject orpushJson = new JSONObject(message).getJSONObject("orpush");
            subscription = orpushJson.getString("subscription");
            if (subscription != null && subscription.equals("assistance.livestatus")) {
                // Checked before each use because the activity can be collected at any time.
                if (mWeakActivity != null && mWeakActivity.get() != null) {
                    SharedActivity activity = mWeakActivity.get();
                    // tag of the fragment currently shown, if any
                    String currentFragmentTag = activity.getCurrentFragmentTag();
                    // The sound path runs only while this tag is current; every other screen,
                    // including none, falls to the dialog branch.
                    if (currentFragmentTag != null && currentFragmentTag.equals("sSubAppIdentifierAssistanceRootFragment")) {
                        AssistanceEngine.getInstance().requestLiveStatusUpdate(new AssistanceEngine.AssistanceLiveStatusCallback() {
                            @Override
                            public void success(boolean active) {
                                if (active) {
                                    try {
                                        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        // The activity is read again inside the callback; an
                                        // exception here, including a collected activity, only
                                        // logs a warning.
                                        Ringtone tone = RingtoneManager.getRingtone(mWeakActivity.get().getApplicationContext(), soundUri);
                                        tone.play();
                                    } catch (Exception e) {
                                        Log.w(this, "could not play notification");
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable throwable) {

                            }
                        });
                    } else {
                        // The tag lookup lets a repeated push find a dialog that is already
                        // showing.
                        Fragment existingDialog = mWeakActivity.get().getSupportFragmentManager().findFragmentByTag("sAssistanceStatusUpdateDialogFragmentTag");
                        DialogFragment dialog = existingDialog instanceof DialogFragment ? (DialogFragment) existingDialog : null;
                        // A new dialog is shown only when none with this tag exists, so repeated
                        // pushes do not stack dialogs.
                        if (dialog == null) {
                            dialog = new AssistanceStatusUpdateDialogFragment();
                            if (!dialog.isAdded()) {
                                dialog.show(mWeakActivity.get().getSupportFragmentManager(), "sAssistanceStatusUpdateDialogFragmentTag");
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) { }
    }
}
