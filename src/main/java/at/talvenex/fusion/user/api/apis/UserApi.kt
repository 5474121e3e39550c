package at.talvenex.fusion.user.api.apis

import at.talvenex.fusion.user.api.infrastructure.ClientException
import at.talvenex.fusion.user.api.models.UserUserV3Response
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * HTTP access to the user endpoints below [baseUrl], the msg base URL (for example
 * "https://host/msg"). Every request passes [interceptor] first and then [loggingInterceptor].
 */
class UserApi(
    baseUrl: String,
    interceptor: Interceptor,
    loggingInterceptor: Interceptor
) {
    private val baseUrl = baseUrl.trimEnd('/')

    private val client = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * GET {baseUrl}/user/v3. The query parameters select the parts of the user in the answer,
     * e.g. info=true.
     *
     * @throws ClientException for an HTTP error status
     * @throws UnsupportedOperationException when the body is not a user response
     */
    @Throws(IOException::class, ClientException::class, UnsupportedOperationException::class)
    fun userV3(headers: Map<String, String>, queryParameters: Map<String, String>): UserUserV3Response {
        val url = "$baseUrl/user/v3".toHttpUrl().newBuilder().apply {
            queryParameters.forEach { (name, value) -> addQueryParameter(name, value) }
        }.build()
        val request = Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .get()
            .build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw ClientException("User request failed: ${response.code} ${response.message}", response.code)
            }
            val body = response.body?.string().orEmpty()
            return try {
                userResponseAdapter.fromJson(body)
            } catch (e: Exception) {
                throw UnsupportedOperationException("Could not read the user response: ${e.message}", e)
            } ?: throw UnsupportedOperationException("The user response is empty")
        }
    }

    /**
     * DELETE {baseUrl}/user/account, confirmed by the password in a JSON body. The answer arrives
     * through [callback].
     */
    fun deleteUserAccount(headers: Map<String, String>, password: String, callback: Callback) {
        val body = JSONObject().put("password", password).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url("$baseUrl/user/account")
            .headers(headers.toHeaders())
            .delete(body)
            .build()
        client.newCall(request).enqueue(callback)
    }

    /**
     * The models use these platform types, which Moshi does not read by itself.
     */
    private object PlatformTypeAdapters {
        @FromJson fun bigDecimalFromJson(value: String) = BigDecimal(value)
        @ToJson fun bigDecimalToJson(value: BigDecimal) = value.toPlainString()
        @FromJson fun localDateFromJson(value: String): LocalDate = LocalDate.parse(value)
        @ToJson fun localDateToJson(value: LocalDate) = value.toString()
        @FromJson fun uuidFromJson(value: String): UUID = UUID.fromString(value)
        @ToJson fun uuidToJson(value: UUID) = value.toString()
    }

    companion object {
        private val userResponseAdapter = Moshi.Builder()
            .add(PlatformTypeAdapters)
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(UserUserV3Response::class.java)
    }
}
