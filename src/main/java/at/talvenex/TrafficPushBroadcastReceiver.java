/*
 * Turns a push broadcast carrying a JSON payload into a traffic-alert dialog on the activity given
 * through setActivity. onReceive parses the payload, acts only on the "vibs.alert" subscription,
 * reads a route id and a monitoring id from the nested "vibs" object, and shows one dialog
 * fragment under a fixed tag unless one is already attached. setActivity must be called before
 * broadcasts arrive, or every alert is dropped.
 */
package at.talvenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.subapptraffic.trafficalert.dialog.VibsPushNotificationUpdateDialogFragment;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficPushBroadcastReceiver extends BroadcastReceiver {

    public static final String sTrafficPushSubscriptionName = "vibs.alert";
    public static final String sTrafficPushTrafficAlertObjectFieldName = "vibs";
    public static final String sTrafficPushRouteIdFieldName = "route_id";
    public static final String sTrafficPushMonitoringConfigIdFieldName = "monitoring_id";

    /**
     * Held weakly so the receiver does not keep the activity alive; once the activity is
     * collected, alerts are dropped until setActivity supplies a new one.
     */
    private WeakReference<SharedActivity> mWeakActivity;

    public TrafficPushBroadcastReceiver() {}

    public void setActivity(WeakReference<SharedActivity> weakActivity) {
        this.mWeakActivity = weakActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra gives null and is ignored without parsing.
        String pushJSONString = intent.getStringExtra("ORPUSH_JSON_STRING");

        if(pushJSONString != null) {
            try {
                JSONObject pushJSONObject = new JSONObject(pushJSONString);
                JSONObject talvenexJSON = pushJSONObject.getJSONObject("orpush");
                String subscription = talvenexJSON.getString("subscription");

                if(subscription != null) {
                    if(subscription.equals(sTrafficPushSubscriptionName)) {
                        if(this.mWeakActivity != null && this.mWeakActivity.get() != null) {
                            FragmentManager fm = this.mWeakActivity.get().getSupportFragmentManager();
                            JSONObject trafficAlertContentObject = talvenexJSON.getJSONObject(sTrafficPushTrafficAlertObjectFieldName);
                            String routeId = null;
                            String monitoringConfigurationId = null;

                            if(trafficAlertContentObject != null) {
                                // With org.json, getString throws when a key is absent, so a
                                // payload lacking route_id or monitoring_id ends in the catch
                                // below and shows no dialog at all.
                                routeId = trafficAlertContentObject.getString(sTrafficPushRouteIdFieldName);
                                monitoringConfigurationId = trafficAlertContentObject.getString(sTrafficPushMonitoringConfigIdFieldName);
                            }

                            DialogFragment existingFragment = null;
                            // A fragment found under this tag that is not a DialogFragment counts
                            // as absent, so a new dialog is still shown in that case.
                            Fragment fragment = fm.findFragmentByTag("sVibsPushNotificationUpdateDialogFragmentTag");

                            if(fragment instanceof DialogFragment) {
                                existingFragment = (DialogFragment) fragment;
                            }

                            if(existingFragment == null) { //we only add a new, if none has been added, yet
                                VibsPushNotificationUpdateDialogFragment dialog = VibsPushNotificationUpdateDialogFragment.newInstance(routeId, monitoringConfigurationId);
                                dialog.show(fm, "sVibsPushNotificationUpdateDialogFragmentTag");
                            }
                        }
                    }
                }
            } catch(JSONException e){
                // malformed push payloads are ignored
            }
		}
	}
}
