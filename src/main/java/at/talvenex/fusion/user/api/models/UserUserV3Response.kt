/*
 * Response envelope pairing an optional user and user config with the status read from the
 * "_status" key.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserUserV3Response (

    @Json(name = "user")
    val user: UserUserV3? = null,

    @Json(name = "user-config")
    val userConfig: UserUserConfig? = null,

    @Json(name = "_status")
    val status: CoreResponseStatus? = null
)
