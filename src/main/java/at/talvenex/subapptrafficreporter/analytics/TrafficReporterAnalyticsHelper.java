/*
 * Declares the analytics calls for the traffic reporter: three screen views, a start event and a
 * sent-report event that carries the report type.
 */
package at.talvenex.subapptrafficreporter.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface TrafficReporterAnalyticsHelper extends AnalyticsHelper{
    void trackPageVerkehrsmeldungVektor();

    void trackPageVerkehrsmeldungUrsache();

    void trackPageVerkehrsmeldungFormular();

    void trackTrafficReporterSubappGestartetEvent();

    void trackEventTrafficReportSentWithType(String reportType);
}
