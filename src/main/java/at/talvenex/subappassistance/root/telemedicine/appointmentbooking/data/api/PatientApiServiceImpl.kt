/*
 * Serializes a patient request DTO to JSON, POSTs it through PatientApi to the patient or
 * migration endpoint, and maps the reply to a PatientResponseDTO. Both public calls share
 * executeRequest, which serializes, sends, checks the status, reads the body and parses it. Each
 * failure along that path is rethrown as PatientApiServiceException with an ApiErrorCode naming
 * the failing step. A non-2xx status returns a failed DTO instead of throwing.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.ApiErrorCode
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.exception.PatientApiServiceException
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientRequestDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientResponseDTO
import com.google.gson.Gson
import com.google.gson.JsonIOException
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class PatientApiServiceImpl(
    private val patientApi: PatientApi,
    private val gson: Gson,
) : PatientApiService {

    companion object {
        private const val MIGRATION_ENDPOINT = "/migration"
        private const val PATIENT_ENDPOINT = "/patient"
    }

    @Throws(PatientApiServiceException::class)
    override suspend fun createPatient(requestObject: PatientRequestDTO?): PatientResponseDTO {
        return executeRequest(requestObject, PATIENT_ENDPOINT)
    }

    @Throws(PatientApiServiceException::class)
    override suspend fun migratePatient(requestObject: PatientRequestDTO?): PatientResponseDTO {
        return executeRequest(requestObject, MIGRATION_ENDPOINT)
    }

    @Throws(PatientApiServiceException::class)
    private suspend fun executeRequest(
        requestObject: PatientRequestDTO?,
        endpoint: String,
    ): PatientResponseDTO {

        // Only a JsonIOException from Gson is mapped here, to REQUEST_SERIALIZATION, and the
        // message includes the request's toString.
        val requestBody: RequestBody = try {
            requestBody(requestObject)
        } catch (e: JsonIOException) {
            throw apiServiceException(
                Exception("Failed to serialize the request object: $requestObject", e.cause),
                ApiErrorCode.REQUEST_SERIALIZATION
            )
        }

        // Each exception type that PatientApi declares gets its own code, and only its message and
        // cause are copied into the service exception.
        val response: Response = try {
            patientApi.executePostRequest(endpoint, requestBody)
        } catch (e: IllegalArgumentException) {
            throw apiServiceException(e, ApiErrorCode.ILLEGAL_ARGUMENT_EXCEPTION)
        } catch (e: IllegalStateException) {
            throw apiServiceException(e, ApiErrorCode.ILLEGAL_STATE_EXCEPTION)
        } catch (e: IOException) {
            throw apiServiceException(e, ApiErrorCode.IO_EXCEPTION)
        }

        val httpStatusCode = response.code
        // This check runs before the body is read, so a non-2xx reply closes the response and returns
        // without reading the body.
        if (!isSuccessResponseCode(httpStatusCode)) {
            response.close()
            // A non-2xx status is a normal result rather than an exception, so a 404 yields
            // success=false and statusCode=404.
            return PatientResponseDTO(success = false, statusCode = httpStatusCode)
        }

        // OkHttp's string() reads the whole body and closes it, so this path needs no explicit
        // close.
        val responseJson = responseJson(response) ?: throw apiServiceException(
            Exception("The response body is null."), ApiErrorCode.NULL_RESPONSE
        )

        // Only the success flag comes from the body, and statusCode comes from HTTP, so a 201 with
        // {"success":true} yields success=true and statusCode=201. Any parse failure becomes
        // RESPONSE_DESERIALIZATION.
        return try {
            PatientResponseDTO(
                success = responseDto(responseJson).success,
                statusCode = httpStatusCode
            )
        } catch (e: Exception) {
            throw apiServiceException(
                Exception("Failed to parse the JSON response: [$responseJson]", e.cause),
                ApiErrorCode.RESPONSE_DESERIALIZATION
            )
        }
    }

    @Throws(JsonIOException::class)
    private fun requestBody(dto: PatientRequestDTO?): RequestBody {
        // Gson writes a null DTO as the JSON literal null, so a null request still produces a
        // body.
        val dtoJson = gson.toJson(dto)
        return dtoJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    @Throws(Exception::class)
    private fun responseDto(responseJson: String): PatientResponseDTO {
        return gson.fromJson(responseJson, PatientResponseDTO::class.java)
    }

    private fun responseJson(response: Response): String? {
        return response.body?.string()
    }

    private fun apiServiceException(
        exception: Exception,
        errorCode: ApiErrorCode,
    ): PatientApiServiceException {
        return PatientApiServiceException(
            exception.message, exception.cause, errorCode
        )
    }

    private fun isSuccessResponseCode(httpStatusCode: Int): Boolean {
        // The range is inclusive, so 200 and 299 count as success, while 199 and any 3xx reply do
        // not.
        return httpStatusCode in 200..299
    }
}
