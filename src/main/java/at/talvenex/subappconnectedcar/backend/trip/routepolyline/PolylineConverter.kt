package at.talvenex.subappconnectedcar.backend.trip.routepolyline

/**
 * Turns WKT line-string text into one two-value array per point, keeping point order.
 */
interface PolylineConverter {
    /**
     * @param polyline in format "LineString (a1 a2, b1 b2)",
     * where each conjunct describes a 2D point,
     * with geopoints the first value needs to be the latitude while the second one should be longitude.
     * @returns points in wanted format each pair of points in an array and the points are listed lon, lat
     */
    fun convertWktLinestringPolyline(polyline: String): List<Array<Double>>
}
