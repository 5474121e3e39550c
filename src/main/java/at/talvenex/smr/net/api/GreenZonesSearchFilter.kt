package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The {@code GreenZonesSearchFilter} POI filter for green zone searches.
 *
 * @property geographic The regional filter selections for the POI search call.
 */
@JsonClass(generateAdapter = true)
data class GreenZonesSearchFilter(
  @Json(name = "geographic")
  val geographic: GeographicSelections? = null
) : PoiFilter {

}
