/*
 * Builds a detail section that holds one full-width button labelled for the return trip. Planning
 * happens only in the listener the owner hands to setReturnTripButtonClickListener, and until one
 * is set a tap does nothing.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;

/**
 * Section of a monitored route's detail with the button that plans the return trip.
 */
public class TrafficAlertReturnTripSectionView extends POISectionView {

    private AppCompatButton vButton;

    public TrafficAlertReturnTripSectionView(Context context, POISectionViewSetupHandler setupHandler) {
        super(context, setupHandler);
        setOrientation(LinearLayout.VERTICAL);
        vButton = new AppCompatButton(context);
        // The label comes from a string resource, so it follows the device language.
        vButton.setText(R.string.traffic_alert__return_trip_button_title);
        addView(vButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setReturnTripButtonClickListener(OnClickListener listener) {
        // A later call replaces the earlier listener.
        vButton.setOnClickListener(listener);
    }
}
