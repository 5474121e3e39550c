/*
 * Shows a confirmation dialog for a traffic alert update that arrived as a push notification,
 * offering to open the affected monitored route. A caller builds the fragment with newInstance,
 * which stores the alert and monitoring identifiers in the arguments bundle. onCreate injects the
 * navigation controller, looks up the alarm analytics helper and reads both identifiers back.
 * onCreateDialog then builds an AlertDialog whose positive button records an analytics event and
 * navigates with those identifiers. The click listener reads fields that onCreate fills, so
 * onCreate must have run before the button is pressed.
 */
package at.talvenex.subapptraffic.trafficalert.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl;

import javax.inject.Inject;

public class VibsPushNotificationUpdateDialogFragment extends DialogFragment {

    private static final String ARGS_KEY_MONITORING_IDENTIFIER_STRING = "ARGS_KEY_MONITORING_IDENTIFIER_STRING";
    private static final String ARGS_KEY_TRAFFIC_ALERT_IDENTIFIER_STRING = "ARGS_KEY_TRAFFIC_ALERT_IDENTIFIER_STRING";

    /**
     * Public tag for callers to identify this dialog; nothing inside this class reads it.
     */
    public static final String sVibsPushNotificationUpdateDialogFragmentTag = "sVibsPushNotificationUpdateDialogFragmentTag";

    /**
     * Stays null until the inject call in onCreate assigns it through the sub-app component.
     */
    @Inject
    SharedNavigationController mNavigationController;

    private AlarmAnalyticsHelper mAnalyticsHelper;
    private String mTrafficAlertIdentifier;
    private String mMonitoringIdentifier;

    /**
     * Values go into the arguments bundle rather than fields, so they are restored when the system
     * recreates the fragment; either identifier may be null and is stored as given.
     */
    public static VibsPushNotificationUpdateDialogFragment newInstance(String trafficAlertString, String monitoringString) {
        Bundle args = new Bundle();
        args.putString(ARGS_KEY_TRAFFIC_ALERT_IDENTIFIER_STRING, trafficAlertString);
        args.putString(ARGS_KEY_MONITORING_IDENTIFIER_STRING, monitoringString);
        final VibsPushNotificationUpdateDialogFragment fragment = new VibsPushNotificationUpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen here, before onCreateDialog, because the positive button's
        // listener uses mNavigationController.
        TrafficSubApp.getComponent().inject(this);

        mAnalyticsHelper = (AlarmAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl.class);

        // newInstance always puts both keys, even with null values, so fragments built that way
        // always take this branch; both identifiers are read together because they were written
        // together.
        if (getArguments().containsKey(ARGS_KEY_TRAFFIC_ALERT_IDENTIFIER_STRING)) {
            mTrafficAlertIdentifier = getArguments().getString(ARGS_KEY_TRAFFIC_ALERT_IDENTIFIER_STRING);
            mMonitoringIdentifier = getArguments().getString(ARGS_KEY_MONITORING_IDENTIFIER_STRING);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);

        builder.setTitle(R.string.vibs__webui_push_dialog_title);
        builder.setMessage(R.string.vibs__webui_push_dialog_message);
        builder.setPositiveButton(R.string.vibs__webui_push_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The analytics event is recorded before navigating, so it is logged even if the
                // navigation leaves this screen.
                mAnalyticsHelper.trackTrafficAlertOpenedFromNotification();
                TrafficAlertHelper.navigateToMonitoredRoute(mNavigationController, mTrafficAlertIdentifier, true, mMonitoringIdentifier);
            }
        });
        // A null listener means the button only dismisses the dialog, with no tracking or
        // navigation.
        builder.setNegativeButton(R.string.vibs__webui_push_dialog_negative_button, null);

        // Create the AlertDialog
        return builder.create();
    }
}
