/*
 * Offers a choice between the fastest and shortest route, converting from stored strings and to
 * URL parameter values.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json

/**
 * Defines the suggested route mode (fastest = schnell)
 */
enum class PreferredRouteMode {
    @Json(name = "FASTEST")
    FASTEST,

    @Json(name = "SHORTEST")
    SHORTEST;

    companion object {
        /**
         * Only the exact string SHORTEST maps to SHORTEST. Any other input, including "shortest"
         * or an empty string, yields FASTEST.
         */
        fun fromString(string: String): PreferredRouteMode {
            return when (string) {
                "SHORTEST" -> SHORTEST
                else -> FASTEST
            }
        }
    }

    fun toParamUrl(): String {
        return when (this) {
            FASTEST -> "schnell"
            SHORTEST -> "kurz"
        }
    }
}
