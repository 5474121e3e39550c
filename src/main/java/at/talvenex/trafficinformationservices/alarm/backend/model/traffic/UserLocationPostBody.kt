package at.talvenex.trafficinformationservices.alarm.backend.model.traffic

/**
 * Body of POST /msg/vibs/gps-points: one position of the device (time in seconds since 1970,
 * speed in m/s, bearing in degrees) with the device and location provider ids.
 */
data class UserLocationPostBody(
    val android_id: String?,
    val vibs_location_provider_id: String?,
    val latitude: Double,
    val longitude: Double,
    val time: Long,
    val accuracy: Float,
    val speed: Float,
    val bearing: Float
)
