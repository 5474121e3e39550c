package at.talvenex.trafficinformationservices.alarm.view;

import android.content.Context;

/**
 * Row of a traffic event or webcam on a monitored route (TrafficAlertEventsViewController); shown
 * like the traffic list's rows.
 */
public class TrafficAlertTrafficEventListItemView extends TrafficListItemView {

    public TrafficAlertTrafficEventListItemView(Context context) {
        super(context);
    }
}
