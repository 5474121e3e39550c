/*
 * Wraps an optional list of favorite types read from a JSON object.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComputedFavoriteTypes(
    @Json(name = "types")       val types : List<FavoriteType>?
)
