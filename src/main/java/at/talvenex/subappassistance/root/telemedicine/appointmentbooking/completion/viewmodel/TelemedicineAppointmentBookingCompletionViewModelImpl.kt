/*
 * Forwards each completion screen event to the analytics helper's booking summary tracking calls.
 * If the factory supplies a null helper, both methods do nothing because of the safe calls.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel

import androidx.lifecycle.ViewModel
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper

class TelemedicineAppointmentBookingCompletionViewModelImpl(
    private val analyticsHelper: TelemedicineAnalyticsHelper?,
) : ViewModel(), TelemedicineAppointmentBookingCompletionViewModel {

    override fun trackAppointmentBookingCompletionScreen() {
        analyticsHelper?.trackBookingSummaryScreen()
    }

    override fun trackAppointmentBookingCompletionCloseButtonClick() {
        analyticsHelper?.trackBookingSummaryCloseButtonClicked()
    }
}
