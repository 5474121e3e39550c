/*
 * Declares analytics tracking for phone-button taps and emergency-number screen views, per
 * country.
 */
package at.talvenex.subappemergencynumbers.analytics;

public interface EmergencyNumbersAnalyticsHelper {
    void trackPhoneButtonClicked(String countryName, String phoneNumberName);

    void trackEmergencyNumbersScreen(String countryName);
}
