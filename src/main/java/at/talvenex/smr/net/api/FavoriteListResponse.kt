/*
 * Top-level response holding the required favorite lists and an optional computed favorite-types
 * object.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteListResponse(
    @Json(name = "lists") val lists: List<FavoriteList>,
    @Json(name = "computed") val computed: ComputedFavoriteTypes?,
)
