/*
 * Kinds of address, read from and written to JSON under identical constant names.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class AddressType {
    @Json(name = "LOCATION")
    LOCATION,

    @Json(name = "POSTAL_ADDRESS")
    POSTAL_ADDRESS,

    @Json(name = "EXIT")
    EXIT,

    @Json(name = "ENTRANCE")
    ENTRANCE
}
