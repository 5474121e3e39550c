/*
 * Contract that the start-booking screen reads and drives: a pending navigation event, two dialog
 * flags, and actions for booking, login, dialing and dismissal. After acting on navigationEvent,
 * the UI calls navigationEventIsHandled.
 */
package at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel

import at.talvenex.subappassistance.root.telemedicine.startappointment.event.StartAppointmentBookingEvent

interface StartAppointmentBookingViewModel {
    val navigationEvent: StartAppointmentBookingEvent?

    val showNotLoggedInDialog: Boolean
    val showNoProtectionLetterSubscriptionDialog: Boolean

    fun navigationEventIsHandled()
    fun startAppointmentBooking()
    fun login()
    fun contactTALVENEX()
    fun hideNotLoggedInDialog()
    fun hideNoProtectionLetterSubscriptionDialog()
}
