package at.talvenex.subappconnectedcar.backend.trip.routepolyline

class PolylineConverterImpl : PolylineConverter {

    override fun convertWktLinestringPolyline(polyline: String): List<Array<Double>> {
        val returnArray = ArrayList<Array<Double>>()
        // "LineString (a1 a2, b1 b2, c1 c2 )"
        val pointList = polyline.replace("(", "").replace("LINESTRING ", "", ignoreCase = true).replace(")", "")
        // The closing ")" is removed with or without a space before it.
        pointList.split(",").forEach {
            val coordinates = it.trim().split("\\s".toRegex()).dropLastWhile { it.isEmpty() }
            // Fewer than two values, such as an empty segment from a trailing comma, is rejected.
            if (coordinates.size < 2) {
                throw IllegalArgumentException("Invalid coordinate $it")
            }
            // Rethrown with the failing token in the message.
            val point = try {
                coordinates[0].toDouble()
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("Cannot parse to Double: ${coordinates[0]}")
            }
            val point2 = try {
                coordinates[1].toDouble()
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("Cannot parse to Double: ${coordinates[1]}")
            }
            // the two values of each point are returned in swapped order
            returnArray.add(arrayOf(point2, point))
        }
        // For example, "LINESTRING (48.2 16.3, 48.3 16.4)" gives [[16.3, 48.2], [16.4, 48.3]].
        return returnArray
    }
}
