/*
 * Builds a vertical section view from an inflated layout and switches it between three states: a
 * loading spinner, a status text, and an error view with a retry button. All view fields are
 * looked up once in init, which the constructor runs, so every other method relies on that lookup
 * having happened. clear() rebuilds the content container and leaves only the spinner visible.
 * setStatusText or setError then hides the spinner and shows exactly one of the other two views.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;

/**
 * SectionView to display the traffic status text.
 */
public class TrafficAlertTrafficStatusTextSectionView extends POISectionView {

    /**
     * Parent container that clear() empties and refills with the progress, error and text views.
     */
    private LinearLayout vContentContainer;
    private ProgressBar vProgressBar;
    private View vErrorContainer;
    private AppCompatButton vRetryButton;
    private TextView vStatusTextView;

    /**
     * Constructor.
     *
     * @param context      current context.
     * @param setupHandler setupHandler.
     */
    public TrafficAlertTrafficStatusTextSectionView(Context context, POISectionViewSetupHandler setupHandler) {
        super(context, setupHandler);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout's children to this view, which is what lets the
        // findViewById calls below resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__traffic_statustext_section_view, this);

        setOrientation(LinearLayout.VERTICAL);

        vContentContainer = (LinearLayout) findViewById(R.id.traffic_alert__traffic_statustext_sectionview_contentview);
        vProgressBar = (ProgressBar) findViewById(R.id.traffic_alert__traffic_statustext_sectionview_progress);
        vErrorContainer = findViewById(R.id.traffic_alert__traffic_statustext_sectionview_errorview);
        vRetryButton = (AppCompatButton) findViewById(R.id.traffic_alert__traffic_statustext_sectionview_errorretrybutton);
        vStatusTextView = (TextView) findViewById(R.id.traffic_alert__traffic_statustext_sectionview_nostatus_textview);
    }

    public void setStatusText(String statusText) {

        // Hiding both the spinner and the error view leaves the text as the only visible state,
        // even after an earlier error.
        vProgressBar.setVisibility(GONE);
        vStatusTextView.setVisibility(VISIBLE);
        vStatusTextView.setText(statusText);
        vErrorContainer.setVisibility(GONE);
    }

    /**
     * Shows the error view in place of the spinner and text; any retry action comes from the
     * listener set through setOnRetryClickListener.
     */
    public void setError(Throwable t) {
        vProgressBar.setVisibility(GONE);
        vStatusTextView.setVisibility(GONE);
        vErrorContainer.setVisibility(VISIBLE);

    }

    public void setOnRetryClickListener(OnClickListener listener) {
        // A later call replaces the previous listener rather than adding a second one.
        vRetryButton.setOnClickListener(listener);
    }

    public void clear() {
        // Children must be detached first, because addView throws if a view still has a parent;
        // the views are then re-added in the order progress, error, text.
        vContentContainer.removeAllViews();
        vProgressBar.setVisibility(VISIBLE);
        vContentContainer.addView(vProgressBar);
        vErrorContainer.setVisibility(GONE);
        vContentContainer.addView(vErrorContainer);
        vStatusTextView.setVisibility(GONE);
        vContentContainer.addView(vStatusTextView);
    }

}
