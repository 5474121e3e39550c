/*
 * Orders favorite routes by how close their nearer endpoint is to a fixed location.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.FavoriteRoute

internal class RouteDistanceComparator(private val location: LocationWrapper) :
    Comparator<FavoriteRoute> {
    override fun compare(a: FavoriteRoute, b: FavoriteRoute): Int {
        // Vias are ignored and a missing endpoint counts as Long.MAX_VALUE, so origin 500 with no
        // destination gives 500, and routes with neither endpoint located sort last.
        val distanceA = minOf(
            a.origin?.geoLocation?.toLocationWrapper()?.let { location.distance(it) } ?: Long.MAX_VALUE,
            a.destination?.geoLocation?.toLocationWrapper()?.let { location.distance(it) } ?: Long.MAX_VALUE
        )
        val distanceB = minOf(
            b.origin?.geoLocation?.toLocationWrapper()?.let { location.distance(it) } ?: Long.MAX_VALUE,
            b.destination?.geoLocation?.toLocationWrapper()?.let { location.distance(it) } ?: Long.MAX_VALUE
        )

        return compareValues(distanceA, distanceB)
    }
}
