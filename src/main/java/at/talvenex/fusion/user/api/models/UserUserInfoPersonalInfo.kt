/*
 * Moshi maps the snake_case keys to these fields. date_of_birth stays a String, so decoding never
 * parses a date.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserUserInfoPersonalInfo(
    @Json(name = "title")
    val title: String? = null,

    @Json(name = "first_name")
    val firstName: String? = null,

    @Json(name = "last_name")
    val lastName: String? = null,

    /* Kept as the server sends it */
    @Json(name = "date_of_birth")
    val dateOfBirth: String? = null
)
