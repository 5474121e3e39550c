package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * The "info" block of a user, returned when the request asks for info.
 */
data class UserUserInfo(
    @Json(name = "username")
    val username: String? = null,

    @Json(name = "phone")
    val phone: String? = null,

    @Json(name = "personal_info")
    val personalInfo: UserUserInfoPersonalInfo? = null,

    @Json(name = "contact")
    val contact: UserUserInfoContact? = null,

    @Json(name = "postal_address")
    val postalAddress: UserUserInfoPostalAddress? = null,

    @Json(name = "member_info")
    val memberInfo: UserUserInfoMemberInfo? = null
)
