/*
 * Describes a saved favourite as mapped to and from JSON. Only address has a JSON key, title, that
 * differs from its property name. The properties without defaults must be given when building in
 * Kotlin, even though all of them accept null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Favorite(

  @Json(name = "id")
	val id: String? = null,
  @Json(name = "gis2Id")
  val gis2Id: String? = null,
  @Json(name = "title")
	val address: String?,
  @Json(name = "name")
	val name: String? = null,
  @Json(name = "listId")
  val listId: String? = null,
  @Json(name = "lon")
	val lon: Double?,
  @Json(name = "lat")
	val lat: Double?,
  @Json(name = "type")
	val type: FavoriteType?,
  @Json(name = "subType")
	val subType: FavoriteSubType?,
  @Json(name = "comment")
	val comment: String? = null,
  @Json(name = "objectId")
  val objectId: String?,
  @Json(name = "poicat")
  val poicat: String? = null,
  @Json(name = "tupelId")
  val tupelId: String? = null
)
