/*
 * Lists the transfer limits offered for public transport routes. Each entry pairs a string
 * resource title for display with a maximum transfer count.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * Defines the amount of route transitions when creating a public route
 */
enum class PublicRouteStop(val title: Int, val stopNumber: Int?) {
    @Json(name = "none")
    None(R.string.settings_public_transfers_direct, 0),

    @Json(name = "max1")
    MAX1(R.string.settings_public_transfers_max1, 1),

    @Json(name = "max2")
    MAX2(R.string.settings_public_transfers_max2, 2),

    @Json(name = "max3")
    MAX3(R.string.settings_public_transfers_max3, 3),

    /**
     * ANY carries a null stopNumber rather than a count, while None carries 0.
     */
    @Json(name = "any")
    ANY(R.string.settings_public_transfers_any, null),
}
