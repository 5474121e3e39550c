/*
 * Holds a journey as a required, non-null list of route sections.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GPXJourney(
  @Json(name = "sections") val sections: List<RouteSection>
)
