package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.CreatePatientResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.MigratePatientResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.UserPermissionResult

/**
 * An interface for Appointment Booking UseCases.
 */
interface UseCase {
    /**
     * Checks if a user is eligible to book an appointment.
     */
    interface CheckAppointmentBookingUserPermission {

        /**
         * Performs a check to see if a user is eligible to book an appointment
         * @return an [UserPermissionResult] indicating the result of this permission check.
         */
        suspend operator fun invoke(): UserPermissionResult
    }

    /**
     * Creates a Patient.
     */
    interface CreatePatient {

        /**
         * Perform the task of creating a patient
         * @param patientRequestBody the request body required to create a patient
         * @return a [CreatePatientResult] indicating the result of this Patient creation task
         */
        suspend operator fun invoke(patientRequestBody: PatientRequestBody): CreatePatientResult
    }

    /**
     * Migrates a Patient.
     */
    interface MigratePatient {

        /**
         * Perform the task of migrating a patient
         * @param patientRequestBody the request body required to migrate a patient
         * @return a [MigratePatientResult] indicating the result of this Patient migration task
         */
        suspend operator fun invoke(patientRequestBody: PatientRequestBody): MigratePatientResult
    }
}
