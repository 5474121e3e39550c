/*
 * Holds the country selection screen's state in Compose snapshot state: the country list and a
 * pending navigation event. The list is filled once from the repository during construction.
 * Choosing a country logs its name to analytics and posts a NavigateBack event with the country's
 * name, code and flag. That event stays pending until navigationEventIsHandled resets it to null.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.TelemedicineCountryRepository
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.event.SelectCountryNavigationEvent

class TelemedicineSelectCountryViewModelImpl(
    private val telemedicineCountryRepository: TelemedicineCountryRepository,
    private val analyticsHelper: TelemedicineAnalyticsHelper?
) : TelemedicineSelectCountryViewModel, ViewModel() {

    /**
     * Backed by mutableStateOf, so composables that read countries recompose when it is assigned.
     */
    private val _countries = mutableStateOf<List<TelemedicineCountry>?>(null)
    override var countries: List<TelemedicineCountry>?
        set(value) {
            _countries.value = value
        }
        get() = _countries.value

    private val _navigationEvent = mutableStateOf<SelectCountryNavigationEvent?>(null)
    override var navigationEvent: SelectCountryNavigationEvent?
        set(value) {
            _navigationEvent.value = value
        }
        get() = _navigationEvent.value

    init {
        loadCountries()
    }

    private fun loadCountries() {
        countries = telemedicineCountryRepository.countries
    }

    override fun selectedCountry(country: TelemedicineCountry) {
        analyticsHelper?.trackAppointmentBookingCountrySelectionSelectedCountry(country.name)
        // mutableStateOf compares values structurally, so if an equal NavigateBack is posted (the
        // same country chosen again) before the previous one is cleared, no state change occurs.
        navigationEvent = SelectCountryNavigationEvent.NavigateBack(
            country.name,
            country.countryCode,
            country.flag
        )
    }

    override fun navigationEventIsHandled() {
        navigationEvent = null
    }

    override fun trackSelectCountryScreen() {
        analyticsHelper?.trackAppointmentBookingCountrySelectionScreen()
    }
}
