/*
 * Binds a list row to a route model. The row shows the title, a "source - destination" line and,
 * when the route has monitoring configurations, a short description of the first one as subtitle.
 * Distance, segment and favourite star are always hidden, and other model types get the parent's
 * binding.
 */
package at.talvenex.trafficinformationservices.alarm.view;

import android.content.Context;
import android.view.View;

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig;
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils;

/**
 * List row of a monitored route (traffic alert list): its title, "source - destination" and a
 * short description of its first alarm.
 */
public class MonitoredRouteListItemView extends TrafficListItemView {

    public MonitoredRouteListItemView(Context context) {
        super(context);
    }

    @Override
    protected void updateViewAccordingToModel() {
        if (!(mPOIModel instanceof MonitoredRoute)) {
            super.updateViewAccordingToModel();
            return;
        }
        MonitoredRoute route = (MonitoredRoute) mPOIModel;
        vTitleTextView.setText(route.getTitle());
        String source = route.getSource() != null ? route.getSource().getRecommendedDisplayName() : null;
        String destination = route.getDestination() != null ? route.getDestination().getRecommendedDisplayName() : null;
        // A missing endpoint or display name prints as "-", so a route without a destination
        // shows, for example, "Home - -".
        vStreetNameTextView.setText((source != null ? source : "-") + " - " + (destination != null ? destination : "-"));
        vStreetNameTextView.setVisibility(View.VISIBLE);
        // getMonitoringConfigurations must not return null here, because isEmpty is called on it
        // directly. An empty list hides the subtitle.
        if (!route.getMonitoringConfigurations().isEmpty()) {
            MonitoringConfig first = route.getMonitoringConfigurations().get(0);
            vSubtitleTextView.setText(AlarmUtils.Companion.getMonitoringConfigShortDescription(first));
            vSubtitleTextView.setVisibility(View.VISIBLE);
        } else {
            vSubtitleTextView.setVisibility(View.GONE);
        }
        vSegmentTextView.setVisibility(View.GONE);
        vDistanceTextView.setVisibility(View.GONE);
        vFavoriteStarImageView.setVisibility(View.GONE);
    }
}
