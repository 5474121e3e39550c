/*
 * Bundles optional search criteria into a PoiFilter; each criterion is read under its own JSON key
 * and is null when absent.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The ids key maps to favoriteOnlyPoiIdSelections, so the JSON name and the Kotlin name differ for
 * that field.
 */
@JsonClass(generateAdapter = true)
public data class RoadhouseSearchFilter(
  @Json(name = "geographic")
  val geographic: GeographicSelections? = null,
  @Json(name = "accessible")
  val accessible: AccessibleSelections? = null,
  @Json(name = "openingHours")
  val openingHours: OpeningHoursSelections? = null,
  @Json(name = "favoriteOnly")
  val favoriteOnly: Boolean? = null,
  @Json(name = "ratings")
  val ratings: RoadhousePoiRating? = null,
  @Json(name = "facility")
  val facility: RoadhouseFacilities? = null,
  @Json(name = "ids")
  val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
) : PoiFilter
