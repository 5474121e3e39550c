/*
 * Holds parking search criteria serialized to JSON under the given keys and implements PoiFilter.
 * types defaults to both parking categories, and every other criterion defaults to null. Two flags
 * are derived from types when an instance is built, and two copy helpers narrow the filter to one
 * category.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingPoiSearchFilter(
  @Json(name = "type")
  val types: List<PartnerPoiCategory> =
      listOf(PartnerPoiCategory.PARKING, PartnerPoiCategory.SHORTTERMPARKING),
  @Json(name = "geographic")
  val geographic: GeographicSelections? = null,
  @Json(name = "accessible")
  val accessible: AccessibleSelections? = null,
  @Json(name = "openingHours")
  val openingHours: OpeningHoursSelections? = null,
  @Json(name = "favoriteOnly")
  val favoriteOnly: Boolean? = null,
  @Json(name = "ids")
  val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
  @Json(name = "category")
  val categories: PoiValuesData<String>? = null,
  @Json(name = "operator")
  val operators: PoiValuesData<String>? = null,
  @Json(name = "capacity")
  val capacity: ParkingPoiCapacityInformation? = null,
  @Json(name = "ratings")
  val ratings: ParkingPoiRating? = null,
) : PoiFilter {

  /**
   * Computed once per instance; copy builds a new instance, so the flags follow the copied types.
   */
  val parkingEnabled = types.contains(PartnerPoiCategory.PARKING)

  val shortTermParkingEnabled = types.contains(PartnerPoiCategory.SHORTTERMPARKING)

  /**
   * Keeps every other criterion unchanged, so parkingEnabled is true and shortTermParkingEnabled
   * is false on the result.
   */
  fun toParkingFilter() =
      copy(
          types = listOf(PartnerPoiCategory.PARKING),
      )

  /**
   * Also drops categories, operators and capacity, while geographic, accessible, openingHours,
   * favoriteOnly, ids and ratings carry over.
   */
  fun toShortTermParkingFilter() =
      copy(
          types = listOf(PartnerPoiCategory.SHORTTERMPARKING),
          categories = null,
          operators = null,
          capacity = null,
      )
}
