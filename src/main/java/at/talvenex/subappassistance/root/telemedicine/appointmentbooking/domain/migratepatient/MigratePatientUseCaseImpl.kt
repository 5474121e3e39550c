/*
 * Migrates a patient through the patient API and reduces the outcome to a MigratePatientResult.
 * The request body is mapped to a DTO and sent with a suspending call, and the response's HTTP
 * status is then classified. A PatientApiServiceException is classified by its error code instead,
 * so callers get a result value rather than that exception.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.migratepatient

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApiService
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.ApiErrorCode
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.PatientApiServiceException
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientRequestDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientResponseDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.UseCase
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper.PatientMapper
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.MigratePatientResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody

class MigratePatientUseCaseImpl(
    private val patientApiService: PatientApiService,
    private val dtoMapper: PatientMapper.ToDto<in PatientRequestBody, PatientRequestDTO>
) : UseCase.MigratePatient {

    override suspend fun invoke(patientRequestBody: PatientRequestBody): MigratePatientResult {
        // Only PatientApiServiceException is caught, so any other exception from the mapper or the
        // service reaches the caller.
        try {
            val requestDTO = dtoMapper.toDtoModel(patientRequestBody)
            val response = patientApiService.migratePatient(requestObject = requestDTO)
            return migratePatientResult(response)

        } catch (e: PatientApiServiceException) {

            return migratePatientResult(e)
        }

    }
    private fun migratePatientResult(response: PatientResponseDTO): MigratePatientResult{
        // A 201 also depends on the body's success flag. Order matters because 404 is checked
        // before the 400..499 range: 404 gives UserNotFound, 409 gives InvalidRequestBody, and 200
        // matches no branch and gives UnknownError.
        return when(response.statusCode){
            201 -> {
                if (response.success) MigratePatientResult.Success else MigratePatientResult.Failure
            }
            202 -> MigratePatientResult.UserAlreadyInRightGroup
            404 -> MigratePatientResult.UserNotFound
            in 400..499 -> MigratePatientResult.InvalidRequestBody
            in 500..599 -> MigratePatientResult.ServerError
            else -> MigratePatientResult.UnknownError
        }
    }

    private fun migratePatientResult(e: PatientApiServiceException):MigratePatientResult{
        // There is no else branch, so the when must cover every ApiErrorCode, and a new code stops
        // compilation until it is mapped here. Serialization, argument and state errors count as
        // ClientError, and IO errors count as NetworkError.
        return when(e.errorCode){
            ApiErrorCode.ILLEGAL_ARGUMENT_EXCEPTION -> MigratePatientResult.ClientError
            ApiErrorCode.ILLEGAL_STATE_EXCEPTION -> MigratePatientResult.ClientError
            ApiErrorCode.IO_EXCEPTION -> MigratePatientResult.NetworkError
            ApiErrorCode.NULL_RESPONSE -> MigratePatientResult.UnknownError
            ApiErrorCode.RESPONSE_DESERIALIZATION -> MigratePatientResult.ClientError
            ApiErrorCode.REQUEST_SERIALIZATION -> MigratePatientResult.ClientError
        }
    }
}
