package dashboard.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

import java.util.List;

/**
 * Interface for all Analytics tracking related to DASHBOARD.
 */
public interface DashboardAnalyticsHelper extends AnalyticsHelper {
    /**
     * @param dashboardMode 1 for the normal mode, 2 for the compact mode
     */
    void trackPageDashboardForDashboardMode(int dashboardMode);

    /**
     * @param dashboardMode 1 for the normal mode, 2 for the compact mode
     */
    void trackEventDashboardManualReloadWithDashboardMode(int dashboardMode);
    void trackEventDashboardLoadError();
    void trackPageOptionenDashboard();

    // APP-RATING
    void trackEventAppRatingUserClickedRatingStars(int ratingStars);

    void trackEventAppRatingUserDismissedAppRatingWidgetWithoutRating();

    /**
     * isTrue is the user's answer, yes or no.
     */
    void trackEventAppRatingUserWantsToRateInAppStore(boolean isTrue);

    void trackEventAppRatingUserWantsToSendFeedback(boolean isTrue);

    /**
     * The list order is the widget order on the dashboard; each widget's position is reported.
     */
    void trackDashboardUserPropertyForSelectedPOIWidgetTypes(List<String> poiWidgetTypes);

    void trackTrafficAlertDashboardRouteClicked();

    void trackTrafficAlertDashboardShowAll();
}
