/*
 * Holds one required reminder setting that has no null default.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserVehicleV2P57aReminder(
    @Json(name = "art")
    val art: Art
) {
    /**
     * Constant names spell hyphens as Minus, while value keeps the JSON text.
     */
    enum class Art(val value: String) {
        @Json(name = "undefined") undefined("undefined"),
        @Json(name = "no") no("no"),
        @Json(name = "yes-email") yesMinusEmail("yes-email"),
        @Json(name = "yes-postal") yesMinusPostal("yes-postal")
    }
}
