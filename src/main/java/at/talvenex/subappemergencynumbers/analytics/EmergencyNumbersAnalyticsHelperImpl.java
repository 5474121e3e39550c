/*
 * Implements the emergency-number analytics on top of the shared analytics helper, naming each
 * page and event category after the country.
 */
package at.talvenex.subappemergencynumbers.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.subappemergencynumbers.R;

public class EmergencyNumbersAnalyticsHelperImpl extends AnalyticsHelperImpl implements EmergencyNumbersAnalyticsHelper {
    @Override
    public void trackPhoneButtonClicked(String countryName, String phoneNumberName) {
        // Category is the format string with the country appended, e.g. "Italien" gives "Wichtige
        // Telefonnummern-Italien"; the tapped number's name becomes the label.
        trackEventWithCategory(
                String.format("Wichtige Telefonnummern-%s", countryName),
                mContext.getResources().getString(R.string.schutzbrief__emergency_number_phone_clicked_action),
                phoneNumberName,
                0);
    }

    @Override
    public void trackEmergencyNumbersScreen(String countryName) {
        trackPage(String.format("Wichtige Telefonnummern-%s", countryName));
    }
}
