/*
 * Carries a peer status code decoded by Moshi; a missing code stays null.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class VibsVibsApiPeerstatus(
    @Json(name = "code")
    val code: Code? = null
) {
    enum class Code(val value: String) {
        @Json(name = "ok") ok("ok"),
        @Json(name = "failed") failed("failed"),
        @Json(name = "maintenance") maintenance("maintenance"),
        @Json(name = "unknown") unknown("unknown")
    }
}
