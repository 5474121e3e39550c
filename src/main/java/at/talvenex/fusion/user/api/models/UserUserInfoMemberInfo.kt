package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * Membership of the user. status ("active", "inactive") and category stay plain strings, so a
 * value the app does not know yet still decodes.
 */
data class UserUserInfoMemberInfo(
    @Json(name = "cknr")
    val cknr: String? = null,

    @Json(name = "active")
    val active: Boolean? = null,

    @Json(name = "status")
    val status: String? = null,

    @Json(name = "category")
    val category: String? = null,

    @Json(name = "schutzbrief")
    val schutzbrief: Boolean? = null,

    @Json(name = "is-hauptmitglied")
    val isHauptmitglied: Boolean? = null,

    @Json(name = "sb-berechtigt")
    val sbBerechtigt: Boolean? = null,

    @Json(name = "sb-contract")
    val sbContract: Boolean? = null
)
