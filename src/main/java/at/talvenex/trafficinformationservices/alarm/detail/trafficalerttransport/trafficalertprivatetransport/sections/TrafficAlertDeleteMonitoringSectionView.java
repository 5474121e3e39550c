/*
 * Builds a detail section that holds one full-width button labelled for deleting the monitoring.
 * The section deletes nothing itself: whoever creates it must hand the action to
 * setDeleteMonitoringButtonClickListener.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;

/**
 * Section of a monitored route's detail with the button that deletes the monitored route.
 */
public class TrafficAlertDeleteMonitoringSectionView extends POISectionView {

    private AppCompatButton vButton;

    public TrafficAlertDeleteMonitoringSectionView(Context context, POISectionViewSetupHandler setupHandler) {
        super(context, setupHandler);
        setOrientation(LinearLayout.VERTICAL);
        vButton = new AppCompatButton(context);
        vButton.setText(R.string.traffic_alert__delete_monitoring_button_title);
        // Full width and wrapped height make the button a single row across the section.
        addView(vButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDeleteMonitoringButtonClickListener(OnClickListener listener) {
        // A later call replaces the button's previous listener.
        vButton.setOnClickListener(listener);
    }
}
