/*
 * Wraps a PatientRequestBody so dialog state carries it as one immutable value.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody

data class MigratePatientAlertDialog(
    val patientRequestBody: PatientRequestBody
)
