package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All possible geographic selections.
 *
 * @property boundingBox geographic bounding box
 * @property circle geographic center with specific radius
 * @property corridor geographic itinerary corridor
 */
@JsonClass(generateAdapter = true)
data class GeographicSelections(
  @Json(name = "boundingBox") val boundingBox: GeographicBoundingBoxSelection? = null,
  @Json(name = "circle") val circle: GeographicCenterSelection? = null,
  @Json(name = "corridor") val corridor: GeographicCorridorSelection? = null,
)
