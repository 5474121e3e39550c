/*
 * Fills a list row from a level-of-service model: only the model's display title is shown, and the
 * subtitle, segment and street-name views are hidden. Any other model type falls back to the
 * parent's binding unchanged.
 */
package at.talvenex.trafficinformationservices.alarm.view;

import android.content.Context;
import android.view.View;

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base;

/**
 * Row of a level-of-service / delay item on a monitored route (TrafficAlertEventsViewController).
 */
public class LosDelayListItemView extends TrafficListItemView {

    public LosDelayListItemView(Context context) {
        super(context);
    }

    @Override
    protected void updateViewAccordingToModel() {
        if (!(mPOIModel instanceof TrafficLosV2Base)) {
            super.updateViewAccordingToModel();
            return;
        }
        TrafficLosV2Base los = (TrafficLosV2Base) mPOIModel;
        vTitleTextView.setText(los.getDisplayTitle());
        vSubtitleTextView.setVisibility(View.GONE);
        vSegmentTextView.setVisibility(View.GONE);
        vStreetNameTextView.setVisibility(View.GONE);
    }
}
