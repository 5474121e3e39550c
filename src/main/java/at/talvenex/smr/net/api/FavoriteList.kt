/*
 * Holds one favorites list: id, name and note default to null, while favorites has no default and
 * must be given.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteList(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "note") val note: String? = null,
    @Json(name = "favorites") val favorites: List<Favorite>

)
