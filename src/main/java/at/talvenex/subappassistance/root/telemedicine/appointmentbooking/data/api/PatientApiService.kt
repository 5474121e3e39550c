/*
 * Patient creation and migration calls that take an optional request DTO, return a response DTO
 * and report failures as PatientApiServiceException.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.PatientApiServiceException
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientRequestDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientResponseDTO

interface PatientApiService {

    @Throws(PatientApiServiceException::class)
    suspend fun createPatient(requestObject: PatientRequestDTO?): PatientResponseDTO

    @Throws(PatientApiServiceException::class)
    suspend fun migratePatient(requestObject: PatientRequestDTO?): PatientResponseDTO
}
