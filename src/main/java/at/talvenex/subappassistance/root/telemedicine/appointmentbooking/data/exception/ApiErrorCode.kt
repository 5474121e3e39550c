/*
 * Lists the kinds of failure a patient API call can report. Each kind has a numeric code and a
 * readable description. A PatientApiServiceException holds one of these, and the create-patient
 * use case turns each one into a result.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception

/**
 * The codes run from 1 to 6 in declaration order, and no two are the same.
 */
internal enum class ApiErrorCode(val code: Int, val description: String) {
    ILLEGAL_ARGUMENT_EXCEPTION(
        code = 1,
        description = "The base url is not a well-formed HTTP or HTTPS URL."
    ),
    ILLEGAL_STATE_EXCEPTION(
        code = 2,
        description = "The call has already been executed."
    ),
    IO_EXCEPTION(
        code = 3,
        description = "The request could not be executed due to cancellation, a connectivity problem or timeout."
    ),
    NULL_RESPONSE(
        code = 4,
        description = "The response body is null."
    ),
    RESPONSE_DESERIALIZATION(
        code = 5,
        description = "Failed to deserialize the response json."
    ),
    REQUEST_SERIALIZATION(
        code = 6,
        description = "Failed to serialize the request body into JSON format."
    )
}
