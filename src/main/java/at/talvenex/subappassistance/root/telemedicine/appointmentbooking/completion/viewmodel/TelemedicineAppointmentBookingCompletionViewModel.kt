/*
 * Analytics hooks for the booking completion screen: its display and its close button click.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel

interface TelemedicineAppointmentBookingCompletionViewModel {

    fun trackAppointmentBookingCompletionScreen()

    fun trackAppointmentBookingCompletionCloseButtonClick()
}
