/*
 * Holds a tolls response: the euro sum and its entries, both nullable.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tolls(

        @Json(name = "tollSumEuro")
        val sum: Double?,

        @Json(name = "entries")
        val entries: List<TollEntry>?
)
