/*
 * Declares four screen-tracking calls for the settings pages, on top of the shared analytics
 * helper contract.
 */
package at.talvenex.settings.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface SettingsAnalyticsHelper extends AnalyticsHelper {

    void trackPageOptionenOptionen();

    void trackPageOptionenZugangsdaten();

    void trackPageOptionenLegal();

    void trackPageOptionenDatenschutz();

}
