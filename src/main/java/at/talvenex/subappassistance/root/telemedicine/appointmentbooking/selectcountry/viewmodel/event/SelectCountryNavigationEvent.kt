/*
 * Defines the only navigation outcome of country selection: going back with the chosen country's
 * name, code and flag.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.event

sealed class SelectCountryNavigationEvent {
    data class NavigateBack(
        val selectedCountryName: String,
        val selectedCountryCode: String,
        val selectedCountryFlag: String
    ) : SelectCountryNavigationEvent()
}
