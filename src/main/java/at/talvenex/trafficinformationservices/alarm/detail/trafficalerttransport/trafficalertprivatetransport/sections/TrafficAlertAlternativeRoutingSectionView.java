/*
 * Builds a detail section that holds one full-width button labelled for alternative routing. The
 * section does no routing itself: its owner must pass the action through
 * setAlternativeRoutingButtonClickListener after construction, and until then a tap does nothing.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;

/**
 * Section of a monitored route's detail with the button that shows an alternative route (shown when the server suggests one).
 */
public class TrafficAlertAlternativeRoutingSectionView extends POISectionView {

    private AppCompatButton vButton;

    public TrafficAlertAlternativeRoutingSectionView(Context context, POISectionViewSetupHandler setupHandler) {
        super(context, setupHandler);
        setOrientation(LinearLayout.VERTICAL);
        vButton = new AppCompatButton(context);
        vButton.setText(R.string.traffic_alert__alternative_routing_button_title);
        // MATCH_PARENT width stretches the button across the section, and WRAP_CONTENT keeps its
        // height to the label.
        addView(vButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAlternativeRoutingButtonClickListener(OnClickListener listener) {
        // Each call replaces the listener set before.
        vButton.setOnClickListener(listener);
    }
}
