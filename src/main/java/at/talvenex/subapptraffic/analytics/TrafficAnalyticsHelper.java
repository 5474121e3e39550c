/*
 * Declares the screen, event and user-property tracking calls for the traffic feature, extending
 * the shared AnalyticsHelper contract.
 */
package at.talvenex.subapptraffic.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

import java.util.List;

public interface TrafficAnalyticsHelper extends AnalyticsHelper {

    void trackPageVerkehrWebcam();

    void trackPageVerkehrDetailansichtForIdentifier(String identifier);

    void trackTrafficUserPropertyForSelectedEventTypes(List<Object> selectedEventTypes);

    void trackEventTrafficLoadErrorForSource(String source);

    void trackPageOptionenVerkehr();

}
