package de.renmeno.mobile.mapcomponent

object MapUtil {

    /**
     * Converts a list of coordinate doubles which are latLon coordinates in degrees to a list of LatLon items.
     */
    fun toLatLonList(points: Array<Double>): List<LatLon> {
        val list = ArrayList<LatLon>(points.size / 2)
        // Expects an even-length array of alternating lat and lon, e.g. [48.1, 11.5, 52.5, 13.4]
        // gives two points.
        for (idx in 0 until points.size step 2) {
            list.add(
                LatLon(
                    points[idx],
                    points[idx + 1]
                )
            )
        }
        return list
    }
}
