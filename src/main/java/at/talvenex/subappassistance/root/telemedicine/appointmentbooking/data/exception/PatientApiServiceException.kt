package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception

/**
 * An exception that represents an error while communicating with the patient API service.
 */
internal class PatientApiServiceException(
    message: String?,
    cause: Throwable?,
    val errorCode: ApiErrorCode
) : Exception(message, cause)
