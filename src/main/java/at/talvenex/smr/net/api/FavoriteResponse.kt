/*
 * Groups a required favorites list with an optional id, name and note, each mapped to the JSON key
 * of the same name.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteResponse (
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "note")
    val note: String? = null,

    @Json(name = "favorites")
    val favorites: List<Favorite>
) {

}
