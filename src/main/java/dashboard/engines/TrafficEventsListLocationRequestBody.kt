package dashboard.engines

/**
 * The circle of a traffic events search: its centre and its radius in kilometres.
 */
class TrafficEventsListLocationRequestBody(
    val centerLatitude: Double,
    val centerLongitude: Double,
    val radius: Int)
