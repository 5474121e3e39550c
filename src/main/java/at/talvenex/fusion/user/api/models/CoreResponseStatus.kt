package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * The "_status" block of a response. A missing code or "ok" means success.
 */
data class CoreResponseStatus(
    @Json(name = "code")
    val code: String? = null,

    @Json(name = "code_title")
    val codeTitle: String? = null,

    @Json(name = "code_message")
    val codeMessage: String? = null,

    @Json(name = "auth")
    val auth: String? = null,

    /* Status of the peer systems, keyed by name, e.g. "VibsApi" */
    @Json(name = "peerStatus")
    val peerStatus: Map<String, VibsVibsApiPeerstatus>? = null
)
