/*
 * Wraps the list of favorite routes returned under the routes key.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteRoutes(
  @Json(name = "routes") val routes: List<FavoriteRoute>,
)
