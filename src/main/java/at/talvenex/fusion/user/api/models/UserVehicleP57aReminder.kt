package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * Holds one required art choice for a vehicle reminder.
 */
data class UserVehicleP57aReminder (

    @Json(name = "art")
    val art: Art
) {

    /**
     * Each constant's value repeats its JSON name, because the Kotlin names spell the hyphen as
     * Minus.
     */
    enum class Art(val value: kotlin.String) {
        @Json(name = "undefined") undefined("undefined"),
        @Json(name = "no") no("no"),
        @Json(name = "yes-email") yesMinusEmail("yes-email"),
        @Json(name = "yes-postal") yesMinusPostal("yes-postal");
    }

}
