package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import javax.inject.Inject;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;

/**
 * Section of a monitored route's detail that leads to the list of traffic events on the route:
 * loading until the corridor data arrives, then a button (or a "no events" text), or an error with
 * a retry button.
 */
public class TrafficAlertTrafficEventsSectionView extends POISectionView {

    @Inject
    SharedNavigationController mNavigationController;

    private final ProgressBar vProgressBar;
    private final TextView vNoEventsTextView;
    private final AppCompatButton vShowEventsButton;
    private final TextView vErrorTextView;
    private final AppCompatButton vRetryButton;

    public TrafficAlertTrafficEventsSectionView(Context context, POISectionViewSetupHandler setupHandler) {
        super(context, setupHandler);
        setOrientation(LinearLayout.VERTICAL);
        vProgressBar = new ProgressBar(context);
        vNoEventsTextView = new TextView(context);
        vNoEventsTextView.setText(R.string.traffic_alert__trafficevent_sectionview_noevents);
        vShowEventsButton = new AppCompatButton(context);
        vShowEventsButton.setText(R.string.traffic_alert__trafficinformation_sectionheader);
        vErrorTextView = new TextView(context);
        vErrorTextView.setText(R.string.traffic_alert__trafficevent_sectionview_errortext);
        vRetryButton = new AppCompatButton(context);
        vRetryButton.setText(R.string.traffic_alert__trafficevent_sectionview_errorbuttontitle);
        addView(vProgressBar);
        addView(vNoEventsTextView);
        addView(vShowEventsButton);
        addView(vErrorTextView);
        addView(vRetryButton);
        clear();
    }

    public void setOnButtonClickedListener(OnClickListener listener) {
        vShowEventsButton.setOnClickListener(listener);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        vRetryButton.setOnClickListener(listener);
    }

    /**
     * Shows the button to the events when there are any, otherwise the "no events" text.
     */
    public void updateView(boolean hasEvents) {
        show(hasEvents ? vShowEventsButton : vNoEventsTextView);
    }

    public void setError(boolean error) {
        if (error) {
            show(vErrorTextView);
            vRetryButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Back to the loading state.
     */
    public void clear() {
        show(vProgressBar);
    }

    private void show(View visibleView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == visibleView ? VISIBLE : GONE);
        }
    }
}
