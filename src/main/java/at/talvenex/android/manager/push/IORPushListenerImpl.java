/*
 * Turns push-library callbacks into app actions. A successful registration copies the library's
 * registration id into PushEngine. A received push is routed by its subscription field to a
 * deep-link URI that opens DrawerNavigationActivity in a new task. Three subscriptions are
 * handled: the traffic alert, live status, and the connected-car one whose name comes from
 * SmartConnectInAppLinks; any other value opens nothing. JSON parsing failures are only logged.
 */
package at.talvenex.android.manager.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.baseassistance.backend.push.PushEngine;
import at.talvenex.subappconnectedcar.utils.SmartConnectInAppLinks;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl;

import com.zalroto.common.log.Log;
import com.zalroto.push.IORPushListener;
import com.zalroto.push.ORPush;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class IORPushListenerImpl implements IORPushListener {

    /**
     * The reference is weak, so this listener does not stop the context from being collected; a
     * push that arrives after that is dropped silently.
     */
    private WeakReference<Context> mContextWeakReference;

    public IORPushListenerImpl(Context context) {
        mContextWeakReference = new WeakReference<Context>(context);
    }


    @Override
    public void registrationCompleted(boolean success, String error) {
        Log.d(this, "registrationCompleted() called with: " + "success = [" + success + "], error = [" + error + "]");
        // The id is read back from ORPush.instance() rather than passed in. On failure nothing is
        // stored, and only the log line records the error.
        if (success) {
            PushEngine.getInstance().setRegistrationId(ORPush.instance().getRegistrationId());
        }
    }

    @Override
    public void onGooglePlayServicesError(int resultCode, int requestCode) {
        Log.d(this, "onGooglePlayServicesError() called with: " + "resultCode = [" + resultCode + "], requestCode = [" + requestCode + "]");
    }

    @Override
    public void pushNotificationReceived(JSONObject jsonPush) {
        Log.d(this, "pushNotificationReceived() called with: " + "jsonPush = [" + jsonPush + "]");

        try {
            // getString throws JSONException when the key is missing, which lands in the catch
            // below, so a push without a subscription opens nothing.
            String subscription = jsonPush.getString("subscription");
            Context context = mContextWeakReference.get();
            if (context == null) {
                return;
            }

            // Example: a vibs object with route_id "r1" and monitoring_id "m2" gives the path
            // /vibs/app/notification/r1/m2. Both ids are read with getString, which throws when
            // either key is absent, so such a push ends in the catch without opening anything.
            if (subscription.equals("vibs.alert")) {
                JSONObject vibsAlert = jsonPush.getJSONObject("vibs");
                String route_id = null;
                String monitoring_id = null;
                if (vibsAlert != null) {
                    route_id = vibsAlert.getString("route_id");
                    monitoring_id = vibsAlert.getString("monitoring_id");
                }

                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("talvenex").authority("app");
                if (route_id != null) {
                    uriBuilder.path("/vibs/app/notification");
                    uriBuilder.appendPath(route_id);
                    if (monitoring_id != null){
                        uriBuilder.appendPath(monitoring_id);
                    }
                } else {
                    uriBuilder.path("/vibs");
                }

                ((AlarmAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl.class)).trackTrafficAlertOpenedFromNotification();
                Uri uri = uriBuilder.build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setClass pins the view intent to DrawerNavigationActivity, so the URI goes to
                // that activity instead of being resolved through intent filters.
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a plain
                // Context, which may not be an Activity.
                intent.setClass(context, DrawerNavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (subscription.equals("assistance.livestatus")) {
                Uri.Builder uriBuilder = new Uri.Builder();
                // Live status reads no payload fields and always opens the same fixed path.
                uriBuilder.scheme("talvenex").authority("app").path("/nothilfe/livestatus");
                Uri uri = uriBuilder.build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClass(context, DrawerNavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (subscription.equals(SmartConnectInAppLinks.getSSmartConnectPushSubscriptionName())) {

                JSONObject smartConnectPushAlert = jsonPush.getJSONObject(SmartConnectInAppLinks.getSSmartConnectPushObjectFieldName());

                String vehicleId = null;
                String connectedCarPageName = null;
                if (smartConnectPushAlert != null) {
                    vehicleId = smartConnectPushAlert.getString(SmartConnectInAppLinks.getSSmartConnectPushAbonnementIdFieldName());

                    String trigger = smartConnectPushAlert.getString(SmartConnectInAppLinks.getSSmartConnectPushTriggerFieldName());

                    if (null != trigger) {
                        // The trigger picks the connected-car page. Unplug, alarm unplug and
                        // maintenance go to the vehicle-health page, dtc and battery go to the
                        // issue list, and every other value, listed or not, goes to the trip log.
                        switch (trigger) {
                            case "deviceUnplug":
                            case "alarm.deviceUnplug":
                            case "maintenance":
                                connectedCarPageName = SmartConnectInAppLinks.getSSmartConnectPushVehicleHealthPathName();
                                break;
                            case "dtc":
                            case "battery":
                                connectedCarPageName = SmartConnectInAppLinks.getSSmartConnectPushIssueListPathName();
                                break;
                            case "alarm.tripStart ":
                            case "rule":
                            case "default":
                                connectedCarPageName = SmartConnectInAppLinks.getSSmartConnectPushTripLogPathName();
                                break;
                            default:
                                connectedCarPageName = SmartConnectInAppLinks.getSSmartConnectPushTripLogPathName();
                                break;
                        }
                    }
                }

                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("talvenex").authority("app");
                // Example: trigger "battery" with vehicle id "v7" gives the connected-car base
                // path, then the issue-list page name, then "v7". Without a page name only the
                // base path is used.
                if (connectedCarPageName != null) {
                    uriBuilder.path(SmartConnectInAppLinks.getSPathConnectedCar());
                    uriBuilder.appendPath(connectedCarPageName);
                    uriBuilder.appendPath(vehicleId);
                } else {
                    uriBuilder.path(SmartConnectInAppLinks.getSPathConnectedCar());
                }

                Uri uri = uriBuilder.build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClass(context, DrawerNavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }


        } catch (JSONException e) {
            // A parsing error is logged at debug level and the push is dropped; other runtime
            // exceptions are not caught here.
            Log.d(this, e);
        }
    }

}
