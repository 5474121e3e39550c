/*
 * Models one-shot navigation requests emitted by the appointment-booking start screen.
 */
package at.talvenex.subappassistance.root.telemedicine.startappointment.event

sealed class StartAppointmentBookingEvent {
    data class NavigateToAppointmentBookingView(val destination: String) : StartAppointmentBookingEvent()
}
