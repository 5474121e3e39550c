/*
 * Lists infrastructure categories whose @Json names match their constant names, so Moshi maps each
 * JSON string to the identically spelled constant.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class InfrastructureType {
  @Json(name = "BIKE_PUSH_TRACK")
  BIKE_PUSH_TRACK,
  @Json(name = "BIKE_PATH")
  BIKE_PATH,

  @Json(name = "TRAFFIC_REDUCED_ZONE")
  TRAFFIC_REDUCED_ZONE,
  @Json(name = "RESIDENTIAL_STREET_PEDESTRIAN_ZONE")
  RESIDENTIAL_STREET_PEDESTRIAN_ZONE,

  @Json(name = "BIKE_MOUNTAIN_BIKE_MAIN_BIKE_ROUTE")
  BIKE_MOUNTAIN_BIKE_MAIN_BIKE_ROUTE,
  @Json(name = "MULTI_PURPOSE_LANE_BUS_LANE_BICYCLE_LANE")
  MULTI_PURPOSE_LANE_BUS_LANE_BICYCLE_LANE,

  @Json(name = "UNKNOWN")
  UNKNOWN
}
