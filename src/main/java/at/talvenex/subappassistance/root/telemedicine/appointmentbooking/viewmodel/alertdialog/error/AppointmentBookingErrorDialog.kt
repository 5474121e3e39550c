/*
 * Wraps a TelemedicineErrorReason for dialog state; telemedicineErrorMessage turns that reason
 * into displayed text.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog.error

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.error.TelemedicineErrorReason

data class AppointmentBookingErrorDialog(
    val errorReason: TelemedicineErrorReason
)
