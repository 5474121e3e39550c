/*
 * Hosts the traffic alert screen inside a FrameLayout. init inflates a layout holding a list, a
 * footer view used for error text and a top progress bar. Every constructor runs init, so the view
 * fields are set before any other method can use them. Callers switch the three parts on and off
 * one at a time through the show methods.
 */
package at.talvenex.subapptraffic.trafficalert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.subapptraffic.R;

public class TrafficAlertView extends FrameLayout {

    private POIListFooterView emptyListTextView;
    private ListView vListView;
    public ProgressBar vTopProgressBar;

    public TrafficAlertView(Context context) {
        super(context);
        init();
    }

    public TrafficAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrafficAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this frame, and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__list_view, this, true);
        vListView = (ListView)findViewById(R.id.traffic_alert_fragment__list_view);
        emptyListTextView = (POIListFooterView) findViewById(R.id.traffic_alert_footer_view);
        vTopProgressBar = (ProgressBar) findViewById(R.id.traffic_alert_fragment__progress_bar);
    }

    public ListView getListView() {
        return vListView;
    }

    /**
     * Changes only the footer text. Whether it shows is set through showErrorView.
     */
    public void setErrorText(String message) {
        emptyListTextView.setFooterViewText(message);
    }

    public void showListView(boolean listVisible) {
        if (listVisible) {
            vListView.setVisibility(View.VISIBLE);
            return;
        }
        vListView.setVisibility(View.GONE);
    }

    public void showErrorView(boolean errorVisible) {
        if (errorVisible) {
            emptyListTextView.setVisibility(View.VISIBLE);
            return;
        }
        emptyListTextView.setVisibility(GONE);
    }
    public void showProgressBar(boolean progressBarVisible) {
        if (progressBarVisible) {
            vTopProgressBar.setVisibility(View.VISIBLE);
            return;
        }
        // The list and the error view are hidden with GONE, but the bar uses INVISIBLE, so it
        // keeps its space in the layout.
        vTopProgressBar.setVisibility(View.INVISIBLE);
    }

    public void requestListViewFocus() {
        if (vListView != null) {
            // Posting defers the focus request until the list's queued work, such as a pending
            // layout, has run.
            vListView.post(() -> vListView.requestFocus());
        }
    }
}
