/*
 * Reads only the "plz" key; Moshi skips any other key by default.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserUserInfoPostalAddress(
    @Json(name = "plz")
    val plz: String? = null
)
