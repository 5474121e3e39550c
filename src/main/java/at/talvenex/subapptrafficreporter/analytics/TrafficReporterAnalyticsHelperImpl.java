/*
 * Implements those calls on the shared analytics base class: each screen view sends a localized
 * string resource as the screen name, and both events go through the inherited category helper.
 */
package at.talvenex.subapptrafficreporter.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.subapptrafficreporter.R;

public class TrafficReporterAnalyticsHelperImpl extends AnalyticsHelperImpl implements TrafficReporterAnalyticsHelper{
    @Override
    public void trackPageVerkehrsmeldungVektor() {
        // The screen name is read from resources on every call, so it follows the device language.
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_verkehrsmeldung_vektor));
    }

    @Override
    public void trackPageVerkehrsmeldungUrsache() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_verkehrsmeldung_ursache));
    }

    @Override
    public void trackPageVerkehrsmeldungFormular() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_verkehrsmeldung_formular));
    }

    @Override
    public void trackTrafficReporterSubappGestartetEvent() {
        // Both strings are fixed, the third argument is null and the value is zero.
        trackEventWithCategory("Subapp gestartet", "Verkehrsmeldung", null, 0);
    }

    @Override
    public void trackEventTrafficReportSentWithType(final String reportType) {
        // Unlike the start event, the caller's report type fills the third argument.
        trackEventWithCategory("Verkehr", "Verkehrsmeldung", reportType, 0);
    }
}
