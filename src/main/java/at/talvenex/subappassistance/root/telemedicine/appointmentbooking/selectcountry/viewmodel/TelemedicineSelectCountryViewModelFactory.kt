/*
 * Builds the country selection ViewModel by hand, wiring a new country repository and the
 * telemedicine analytics helper looked up from AnalyticsManager into
 * TelemedicineSelectCountryViewModelImpl.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.TelemedicineCountryRepository
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.TelemedicineCountryRepositoryImpl

class TelemedicineSelectCountryViewModelFactory() : ViewModelProvider.NewInstanceFactory() {

    private fun telemedicineCountryRepository(): TelemedicineCountryRepository {
        return TelemedicineCountryRepositoryImpl()
    }

    /**
     * modelClass is not checked, and the result is cast to T without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // With the nullable cast, a missing helper becomes null, which the ViewModel tolerates; a
        // non-null helper of another type throws ClassCastException.
        val analyticsHelper = AnalyticsManager.getInstance()
            .getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?

        return TelemedicineSelectCountryViewModelImpl(
            telemedicineCountryRepository(),
            analyticsHelper
        ) as T
    }
}
