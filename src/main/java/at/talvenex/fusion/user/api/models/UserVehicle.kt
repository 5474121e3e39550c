package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * Only the numeric id is required; the self-service URL, reminder and farbe may be absent and
 * default to null.
 */
data class UserVehicle (

    @Json(name = "id")
    val id: java.math.BigDecimal,

    @Json(name = "selfservice_url")
    val selfserviceUrl: kotlin.String? = null,

    @Json(name = "p57a_reminder")
    val p57aReminder: UserVehicleP57aReminder? = null,

    @Json(name = "farbe")
    val farbe: kotlin.String? = null
)
