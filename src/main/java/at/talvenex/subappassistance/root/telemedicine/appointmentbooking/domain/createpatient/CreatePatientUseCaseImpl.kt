/*
 * Creates a patient by mapping the domain request body to a DTO, sending it through the patient
 * API service and turning the outcome into a CreatePatientResult. A returned response is
 * classified by its status code and success flag. A PatientApiServiceException thrown while
 * mapping or sending is classified by its error code, so callers get a result instead of that
 * exception. Other exception types are not caught here and still propagate.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.createpatient

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApiService
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.ApiErrorCode
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.PatientApiServiceException
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientRequestDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientResponseDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.UseCase
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper.PatientMapper
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.CreatePatientResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody

internal class CreatePatientUseCaseImpl(
    private val patientApiService: PatientApiService,
    private val dtoMapper: PatientMapper.ToDto<in PatientRequestBody, PatientRequestDTO>
) : UseCase.CreatePatient {

    override suspend fun invoke(patientRequestBody: PatientRequestBody): CreatePatientResult {
        return try {
            val dto = dtoMapper.toDtoModel(patientRequestBody)
            val response = patientApiService.createPatient(dto)
            createPatientResult(response)
        } catch (e: PatientApiServiceException) {
            createPatientResult(e)
        }
    }

    // Maps the HTTP status code of the response to a result
    private fun createPatientResult(response: PatientResponseDTO): CreatePatientResult {
        return when (response.statusCode) {
            // Only a 201 with success true counts as Success; for example, statusCode 201 with
            // success false gives Failure.
            201 -> if (response.success) {
                CreatePatientResult.Success
            } else {
                CreatePatientResult.Failure
            }

            // For 202 and every other status the success flag is ignored; for example, 503 gives
            // ServerError and 404 gives UnknownError.
            202 -> CreatePatientResult.PatientExists
            400 -> CreatePatientResult.InvalidRequestBody
            in 500..599 -> CreatePatientResult.ServerError
            else -> CreatePatientResult.UnknownError
        }
    }

    private fun createPatientResult(e: PatientApiServiceException): CreatePatientResult {
        // This when has no else branch, so a new ApiErrorCode entry will not compile until it is
        // mapped here. A null body maps to UnknownError, not ClientError.
        return when (e.errorCode) {
            ApiErrorCode.ILLEGAL_ARGUMENT_EXCEPTION -> CreatePatientResult.ClientError
            ApiErrorCode.ILLEGAL_STATE_EXCEPTION -> CreatePatientResult.ClientError
            ApiErrorCode.IO_EXCEPTION -> CreatePatientResult.NetworkError
            ApiErrorCode.NULL_RESPONSE -> CreatePatientResult.UnknownError
            ApiErrorCode.RESPONSE_DESERIALIZATION -> CreatePatientResult.ClientError
            ApiErrorCode.REQUEST_SERIALIZATION -> CreatePatientResult.ClientError
        }
    }
}
