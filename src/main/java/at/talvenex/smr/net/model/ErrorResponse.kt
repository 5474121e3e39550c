/*
 * Moshi model of an error body that carries status, requestId, code and message.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
        @Json(name = "status")
        val status: Int,
        @Json(name = "requestId")
        val requestId: String,
        @Json(name = "code")
        val code: String,
        @Json(name = "message")
        val message: String
)
