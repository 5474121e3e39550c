/*
 * Builds the completion view model for ViewModelProvider, passing in the telemedicine analytics
 * helper fetched from the shared AnalyticsManager instance. The requested modelClass is never
 * consulted, so every call yields a TelemedicineAppointmentBookingCompletionViewModelImpl cast to
 * T.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl

class TelemedicineAppointmentBookingCompletionViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TelemedicineAppointmentBookingCompletionViewModelImpl(
            AnalyticsManager.getInstance()
                .getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?
        ) as T
    }
}
