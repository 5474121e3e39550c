/*
 * Carries the "email" key; a missing key leaves email null.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserUserInfoContact(
    @Json(name = "email")
    val email: String? = null
)
