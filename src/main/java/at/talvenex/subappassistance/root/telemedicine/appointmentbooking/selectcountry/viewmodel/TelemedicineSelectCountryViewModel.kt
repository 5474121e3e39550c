/*
 * Declares what the country selection screen reads and calls: a country list, a pending navigation
 * event, a selection action, an acknowledgement that the event was handled, and screen tracking.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.event.SelectCountryNavigationEvent

interface TelemedicineSelectCountryViewModel {

    val countries: List<TelemedicineCountry>?
    val navigationEvent: SelectCountryNavigationEvent?

    fun selectedCountry(country: TelemedicineCountry)

    fun navigationEventIsHandled()

    fun trackSelectCountryScreen()
}
