/*
 * Shows a dashboard widget with a fixed traffic-alert title and message and a two-button footer.
 * The footer is built on first request and then cached. Its right button calls the route-search
 * listener and its left button calls the dismiss listener. The listener fields are read at click
 * time, so the setters work before or after the footer exists.
 */
package dashboard.widget.trafficalertwelcome;

import android.content.Context;
import android.view.View;

import at.talvenex.dashboard.R;

import dashboard.widget.DashboardSimpleMessageWidgetView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardTrafficAlertWelcomeWidgetView extends DashboardSimpleMessageWidgetView {

    private View.OnClickListener mOnDismissListener;
    private View.OnClickListener mOnShowRouteSearchListener;
    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardTrafficAlertWelcomeWidgetView(Context context) {

        super(context, R.string.dashboard__traffic_alert_title_text, R.string.dashboard__traffic_alert_message_text, 0);

    }

    @Override
    protected View getFooterView() {
        // Caching means repeated calls return one footer instead of adding the buttons again.
        if (vFooterView == null) {

            vFooterView = new DashboardWidgetBaseFooterView(getContext());

            vFooterView.enableRightButton(getContentView().getResources().getString(R.string.dashboard__traffic_alert_right_button_text), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing.
                    if (mOnShowRouteSearchListener != null) {
                        // Passes this widget rather than the button, so the handler receives the
                        // widget view.
                        mOnShowRouteSearchListener.onClick(DashboardTrafficAlertWelcomeWidgetView.this);
                    }
                }
            });

            vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__traffic_alert_left_button_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onClick(DashboardTrafficAlertWelcomeWidgetView.this);
                    }
                }
            });

        }

        return vFooterView;

    }

    public void setOnDismissListener(View.OnClickListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Stores the listener that the right footer button calls.
     */
    public void setOnOpenRoutesListener(View.OnClickListener listener) {
        mOnShowRouteSearchListener = listener;
    }
}
