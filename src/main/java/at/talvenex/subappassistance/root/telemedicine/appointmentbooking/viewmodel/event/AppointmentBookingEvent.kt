/*
 * Sealed set of navigation events for appointment booking; each of the three cases carries only a
 * destination string to navigate to.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.event

sealed class AppointmentBookingEvent {
    data class NavigateToSelectCountryView(val destination: String): AppointmentBookingEvent()
    data class NavigateToSectionItemDetailView(val destination: String): AppointmentBookingEvent()
    data class NavigateToAppointmentBookingCompletion(val destination: String): AppointmentBookingEvent()
}
