/*
 * Moshi decodes the "persons" and "user" keys here; an absent key leaves its field null.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserHaushalt(
    @Json(name = "persons")
    val persons: List<UserHaushaltPerson>? = null,

    @Json(name = "user")
    val user: UserHaushaltUser? = null
)
