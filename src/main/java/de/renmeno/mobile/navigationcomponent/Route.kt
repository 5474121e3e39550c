/*
 * Wraps a DirectionsRoute and the requested waypoints, and derives from them the validity,
 * bounding box, decoded line, totals, aggregated per-leg extras, distance-spaced checkpoints,
 * formatted strings, a similarity lookup and a simplified Valhalla JSON export. Most derived
 * values are built on first read, stored in a private cached field and returned from there
 * afterwards; nothing clears those caches. Many getters dereference legs() and geometry() with !!,
 * so they throw on routes that `valid` rejects. Callers should check `valid` before reading the
 * other values.
 */
package de.renmeno.mobile.navigationcomponent

import android.content.Context

import com.google.gson.Gson
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.DirectionsWaypoint
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.services.android.navigation.v5.utils.LocaleUtils
import com.mapbox.services.android.navigation.v5.utils.RouteUtils
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.LatLon

import java.util.ArrayList
import java.util.Date

import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.properties.Delegates

/**
 * `waypoints` is only stored here; `directionsWaypoints` supplies the departure time for
 * checkpoints, and `directionsRoute` feeds every derived value.
 */
class Route(
    internal val waypoints: Array<LatLon>,
    internal val directionsWaypoints: Array<DirectionsWaypoint>?,
    internal val directionsRoute: DirectionsRoute
) {
    companion object {
        /**
         * Shared by all instances and used only by formatDistance to resolve the unit type and the
         * language.
         */
        private val localeUtils = LocaleUtils()
    }

    internal val summary: String get() = RouteUtils.obtainRouteLegDescriptionFrom(directionsRoute)

    /**
     * Each required field is checked before `bbox` is read, because `bbox` decodes the geometry
     * with !! and would throw if it were null. A route whose points all share one latitude, or one
     * longitude, is rejected as degenerate.
     */
    internal val valid: Boolean get() {
        if(directionsRoute.distance() == null) return false
        if(directionsRoute.duration() == null) return false
        if(directionsRoute.legs() == null) return false
        directionsRoute.legs()?.forEach {
            if(it.steps() == null) return false
        }
        if(directionsRoute.geometry() == null) return false
        val bbox = bbox
        if(bbox.latNorth <= bbox.latSouth) return false
        if(bbox.lonWest >= bbox.lonEast) return false
        return true
    }

    private var cachedBbox: Bbox? = null
    val bbox: Bbox
        get() {
            if(cachedBbox != null) {
                return cachedBbox!!
            }
            // The fold starts from an inverted box, so the first point sets every edge. For
            // example, points (50.1, 8.6) and (50.0, 8.7) give north 50.1, west 8.6, south 50.0
            // and east 8.7. An empty polyline leaves the infinities in place, which `valid` then
            // rejects.
            val result = PolylineUtils.decode(directionsRoute.geometry()!!, 6).fold(
                Bbox(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY),
                { bbox, point ->
                    Bbox(
                        Math.max(bbox.latNorth, point.latitude()),
                        Math.min(bbox.lonWest, point.longitude()),
                        Math.min(bbox.latSouth, point.latitude()),
                        Math.max(bbox.lonEast, point.longitude())
                    )
                }
            )
            this.cachedBbox = result
            return result
        }

    private var cachedLineString: Array<LatLon>? = null
    val lineString: Array<LatLon>
        get() {
            if(cachedLineString != null) {
                return cachedLineString!!
            }
            // Decodes the same precision-6 polyline as `bbox`, but caches the result separately.
            val result = PolylineUtils.decode(directionsRoute.geometry()!!, 6).map { LatLon(it.latitude(), it.longitude()) }.toTypedArray()
            cachedLineString = result
            return result
        }

    /**
     * Yields NaN instead of null, so formatDistance always receives a number.
     */
    val distance: Double get() = directionsRoute.distance() ?: Double.NaN

    val duration: Double get() = directionsRoute.duration() ?: Double.NaN

    /**
     * Missing per-leg values count as 0, and a total of 0 is reported as null; legs of 1200 and
     * null give 1200. The same rule applies to activeDuration and energy below.
     */
    val activeDistance: Double? get() =
        directionsRoute.legs()!!.fold(0.0) { sum, leg -> sum + (leg.activeDistance() ?: 0.0) }.let { if (it > 0) it else null }

    val activeDuration: Double? get() =
        directionsRoute.legs()!!.fold(0.0) { sum, leg -> sum + (leg.activeDuration() ?: 0.0) }.let { if (it > 0) it else null }

    val energy: Double? get() =
        directionsRoute.legs()!!.fold(0.0) { sum, leg -> sum + (leg.energy() ?: 0.0) }.let { if (it > 0) it else null }

    private var cachedCountryCodes: Array<String>? = null
    /**
     * Keeps the first-seen order, drops duplicates and empty strings; legs ["DE","AT"] and
     * ["AT","CH"] give DE, AT, CH.
     */
    val countryCodes: Array<String> get() {
        if(cachedCountryCodes != null) {
            return cachedCountryCodes!!
        }
        val result = ArrayList<String>()
        directionsRoute.legs()!!.forEach { leg ->
            leg.countryCodes()?.forEach { countryCode -> if (result.indexOf(countryCode) == -1 && countryCode != "") result.add(countryCode) }
        }
        val resultArray = result.toTypedArray()
        cachedCountryCodes = resultArray
        return resultArray
    }

    /**
     * Missing leg values count as 0, and a route with no legs also gives 0.
     */
    val longestTunnelLength: Double get() =
        directionsRoute.legs()!!.map { leg -> leg.longestTunnelLength() ?: 0.0 }.maxOrNull() ?: 0.0

    private var cachedPolys: Array<Poly>? = null
    /**
     * An empty result is cached as an empty array, so later reads skip the rebuild yet still
     * return null. For a repeated id, the name from its first occurrence wins.
     */
    val polys: Array<Poly>? get() {
        if(cachedPolys != null) return if(cachedPolys!!.isEmpty()) null else cachedPolys
        val polysInternal = ArrayList<Poly>()
        directionsRoute.legs()!!.forEach { leg ->
            leg.polys()?.forEach { poly ->
                if(polysInternal.none { it.id == poly.id() }) polysInternal.add(Poly(
                    poly.id(),
                    poly.name()
                ))
            }
        }
        cachedPolys = polysInternal.toTypedArray()
        return if(cachedPolys!!.isEmpty()) null else cachedPolys
    }

    private var cachedHints: Array<Hint>? = null
    /**
     * A hint is treated as a duplicate only when its text, street names, country code and
     * sectionToll all match an earlier one.
     */
    val hints: Array<Hint>? get() {
        if(cachedHints != null) return if(cachedHints!!.isEmpty()) null else cachedHints
        val hintsInternal = ArrayList<Hint>()
        directionsRoute.legs()!!.forEach { leg ->
            leg.routingHints()?.forEach { hint ->
                if(hintsInternal.none { it.text == hint.hint() && it.streetNamesInternal == hint.streetNames() && it.countryCode == hint.countryCode() && it.sectionToll == hint.sectionToll() }) hintsInternal.add(Hint(
                    hint.hint(),
                    hint.streetNames(),
                    hint.countryCode(),
                    hint.sectionToll()
                ))
            }
        }
        cachedHints = hintsInternal.toTypedArray()
        return if(cachedHints!!.isEmpty()) null else cachedHints
    }

    private var cachedCharges: Array<Charge>? = null
    /**
     * Charges with the same currency and country are merged by adding to the first Charge's
     * amountInternal; 5.0 EUR in DE on one leg plus 3.5 EUR in DE on another give one entry of
     * 8.5.
     */
    val charges: Array<Charge>? get() {
        if(cachedCharges != null) return if(cachedCharges!!.isEmpty()) null else cachedCharges
        val chargesInternal = ArrayList<Charge>()
        directionsRoute.legs()!!.forEach { leg ->
            leg.charges()?.forEach { charge ->
                val chargeInternal = chargesInternal.firstOrNull { it.currency == charge.currency() && it.countryCode == charge.countryCode() }
                if(chargeInternal != null) {
                    chargeInternal.amountInternal += charge.amount()
                } else {
                    chargesInternal.add(Charge(
                        charge.amount(),
                        charge.currency(),
                        charge.countryCode()
                    ))
                }
            }
        }
        cachedCharges = chargesInternal.toTypedArray()
        return if(cachedCharges!!.isEmpty()) null else cachedCharges
    }

    private var cachedVignettes: Array<Vignette>? = null
    /**
     * Vignettes are merged per country code, with their lengths summed into the first entry.
     */
    val vignettes: Array<Vignette>? get() {
        if(cachedVignettes != null) return if(cachedVignettes!!.isEmpty()) null else cachedVignettes
        val vignettesInternal = ArrayList<Vignette>()
        directionsRoute.legs()!!.forEach { leg ->
            leg.vignettes()?.forEach { vignette ->
                val vignetteInternal = vignettesInternal.firstOrNull { it.countryCode == vignette.countryCode() }
                if(vignetteInternal != null) {
                    vignetteInternal.lengthInternal += vignette.length()
                } else {
                    vignettesInternal.add(Vignette(
                        vignette.length(),
                        vignette.countryCode()
                    ))
                }
            }
        }
        cachedVignettes = vignettesInternal.toTypedArray()
        return if(cachedVignettes!!.isEmpty()) null else cachedVignettes
    }

    private var cachedCorridorElements: Array<CorridorElement>? = null
    /**
     * Unlike the other aggregations, corridor elements are not deduplicated; they are copied in
     * leg order.
     */
    val corridorElements: Array<CorridorElement>? get() {
        if(cachedCorridorElements != null) return if(cachedCorridorElements!!.isEmpty()) null else cachedCorridorElements
        val corridorElementsInternal = ArrayList<CorridorElement>()
        directionsRoute.legs()!!.forEach { leg ->
            leg.corridorElements()?.forEach { corridorElement ->
                corridorElementsInternal.add(CorridorElement(
                    corridorElement.category(),
                    corridorElement.id(),
                    corridorElement.name(),
                    LatLon(corridorElement.location().latitude(), corridorElement.location().longitude()),
                    corridorElement.time(),
                    corridorElement.distance(),
                    corridorElement.tags()
                ))
            }
        }
        cachedCorridorElements = corridorElementsInternal.toTypedArray()
        return if(cachedCorridorElements!!.isEmpty()) null else cachedCorridorElements
    }

    private var cachedCheckpoints: Array<Checkpoint>? = null
    /**
     * Reading this before its first assignment throws, so the null check on cachedCheckpoints must
     * come first in the condition below.
     */
    private var cachedCheckpointsDistance: Double by Delegates.notNull()
    /**
     * Returns a checkpoint at the route start, evenly spaced split points inside each leg, and the
     * end point of each leg. Each checkpoint carries its cumulative duration, the departure date
     * and its cumulative distance. Only the result for the most recent distance is cached.
     */
    fun generateCheckpoints(distance: Double): Array<Checkpoint> {
        // Prepare
        if(distance <= 0) throw IllegalArgumentException("Distance for checkpoints must be > 0")
        if(cachedCheckpoints != null && distance == cachedCheckpointsDistance) return cachedCheckpoints!!
        // With an arrival-time request, departure is the last waypoint's time minus the route
        // duration; an arrival at 12:00 with a duration of 5400 s gives 10:30. Otherwise it is the
        // first waypoint's time, and it is null when there are no waypoints.
        var departure = directionsWaypoints?.let {
            return@let if(directionsRoute.routeOptions()?.dateTime() != null && directionsRoute.routeOptions()?.dateTimeIsArrival() == true) {
                it.lastOrNull()?.dateTime()?.let { Date(it.time - (directionsRoute.duration()!! * 1000).roundToLong()) }
            } else {
                it.firstOrNull()?.dateTime()
            }
        }
        var cumulativeLegDuration = 0.0
        var cumulativeLegDistance = 0.0
        val result = ArrayList<Checkpoint>()
        // Iterate over legs and create checkpoints
        directionsRoute.legs()!!.forEach { leg ->
            // Estimate leg checkpoint split
            val legSplits = (leg.distance()!! / distance).roundToInt() - 1
            val legSplitDistance = if (legSplits > 0) leg.distance()!! / (legSplits + 1) else leg.distance()!!
            // Only the first leg adds a start checkpoint, because each later leg begins at the
            // previous leg's end checkpoint.
            var firstStepPushed = result.isNotEmpty()
            var splitDistance = legSplitDistance
            var maneuverSegments = 0
            // Iterate steps of the current leg (having maneuvers)
            var lastStepPoints: List<Point>? = null
            var sectionDistance = 0.0
            // Index of the current step's first segment within the leg annotation
            var segmentOffset = 0
            leg.steps()!!.forEach { step ->
                val points = step.geometry()?.let { PolylineUtils.decode(it, 6) }
                if(points != null && points.size >= 2) {
                    // Add start waypoint
                    if(!firstStepPushed) {
                        result.add(
                            Checkpoint(
                                LatLon(points[0].latitude(), points[0].longitude()),
                                cumulativeLegDuration,
                                departure,
                                cumulativeLegDistance
                            )
                        )
                        firstStepPushed = true
                    }
                    // Iterate coordinate segments of the current maneuver step
                    leg.annotation()?.duration()?.let { annotationSegment ->
                        var sectionDuration = cumulativeLegDuration
                        var localDistance = sectionDistance
                        var localSegmentOffset = segmentOffset
                        repeat(points.size - 1) { segment ->
                            val segmentDistance = TurfMeasurement.distance(points[segment], points[segment + 1], TurfConstants.UNIT_METERS)
                            // Add splits for legs (option)
                            while (maneuverSegments < legSplits && segmentDistance > splitDistance - localDistance) {
                                // Chose proportion (s1 or s2) of section to insert split point
                                val splitSectionProportion = (splitDistance - localDistance) / segmentDistance
                                // Interpolates the segment's annotated duration by the proportion
                                // travelled; past the end of the annotation, the duration at the
                                // segment start is used.
                                val splitSectionDuration =
                                    if (localSegmentOffset < annotationSegment.size) sectionDuration + splitSectionProportion * annotationSegment[localSegmentOffset] else sectionDuration
                                // Estimate coordinate:
                                //  New Coordinate = Point on the segment at the remaining split distance in m, along the segment's bearing
                                val splitSectionBearing = TurfMeasurement.bearing(points[segment], points[segment + 1])
                                // Places the split point on the segment at the remaining metres
                                // along its bearing from the segment start.
                                val splitSectionCoordinate = TurfMeasurement.destination(
                                    points[segment],
                                    splitDistance - localDistance,
                                    splitSectionBearing,
                                    TurfConstants.UNIT_METERS
                                )
                                // Add point to result
                                result.add(
                                    Checkpoint(
                                        LatLon(splitSectionCoordinate.latitude(), splitSectionCoordinate.longitude()),
                                        splitSectionDuration,
                                        departure,
                                        cumulativeLegDistance + splitDistance
                                    )
                                )
                                // Update split distance
                                splitDistance = legSplitDistance * (maneuverSegments + 2)
                                maneuverSegments += 1
                            }
                            // Duration and distance advance per segment, so the next segment's
                            // interpolation starts from the correct base.
                            sectionDuration += if (localSegmentOffset < annotationSegment.size) annotationSegment[localSegmentOffset] else 0.0
                            localDistance += segmentDistance
                            localSegmentOffset += 1
                        }
                    }

                    // At each step boundary the running distance is reset to the step's reported
                    // distance, instead of the sum of the measured segment lengths.
                    sectionDistance += step.distance()
                    // cumulativeLegDuration is declared outside the leg loop, so it keeps growing
                    // across legs and gives route-wide times.
                    cumulativeLegDuration += step.duration()
                    segmentOffset += points.size - 1
                    lastStepPoints = points
                }
            }
            // Uses the leg's reported distance, so end checkpoints match the route's own totals
            // rather than the measured geometry.
            cumulativeLegDistance += leg.distance()!!
            // Add end waypoint
            lastStepPoints?.let { points ->
                result.add(
                    Checkpoint(
                        LatLon(points.last().latitude(), points.last().longitude()),
                        cumulativeLegDuration,
                        departure,
                        cumulativeLegDistance
                    )
                )
            }
        }
        cachedCheckpoints = result.toTypedArray()
        cachedCheckpointsDistance = distance
        return cachedCheckpoints!!
    }

    fun formatDistance(context: Context): String {
        // Falls back to locale-based units and language when the route options do not specify
        // them.
        val retrievedUnitType = localeUtils.retrieveNonNullUnitType(context, directionsRoute.routeOptions()?.voiceUnits())
        val language = localeUtils.getNonEmptyLanguage(context, directionsRoute.voiceLanguage())
        return NavigationUtil.formatDistance(context, distance, language, retrievedUnitType)
    }

    fun formatDuration(context: Context): String = NavigationUtil.formatDuration(context, duration)

    /**
     * Throws on an empty array, and otherwise returns an index into `routes` as chosen by
     * RouteUtils.
     */
    fun indexOfMostSimilarRoute(routes: Array<Route>): Int {
        if(routes.isEmpty()) throw IllegalArgumentException("Cannot find most similar route in empty array")
        return RouteUtils.findMostSimilarRouteIndex(directionsRoute, routes.map { it.directionsRoute })
    }

    /**
     * Concatenates the simplified step geometries of all legs into one point list, with each step
     * becoming a maneuver that holds a start and end index into that list. Consecutive maneuvers
     * share their boundary index. For example, a first step of 5 points spans 0..4, and a
     * following step of 4 points drops its first point and spans 4..7.
     */
    fun makeSimplifiedValhallaRoute(): String {
        val result = ArrayList<ValhallaLeg>()
        val steps = ArrayList<ValhallaManeuver>()
        val points = ArrayList<Point>()

        directionsRoute.legs()!!.forEach { leg ->
            leg.steps()!!.forEach { step ->
                step.geometry()?.let { stepGeometry ->
                    val stepPoints = PolylineUtils.decode(stepGeometry, 6)
                    if(stepPoints.size >= 2) {
                        // This is the index of the previous step's last point, which is 0 for the
                        // first step.
                        val startIndex = maxOf(points.size - 1, 0)
                        // The simplification tolerance is in coordinate degrees. The first point
                        // of every later step is skipped because it repeats the previous step's
                        // end point.
                        points.addAll(PolylineUtils.simplify(stepPoints, 0.00001).let { it.subList(if(startIndex == 0) 0 else 1, it.size) })
                        val endIndex = points.size - 1
                        steps.add(ValhallaManeuver(startIndex, endIndex))
                    }
                }
            }
        }

        if(points.isNotEmpty()) {
            val maxIndex = points.size - 1
            // Adds a closing zero-length maneuver at the final point, which marks the arrival.
            steps.add(ValhallaManeuver(maxIndex, maxIndex))
        }

        // All legs are merged into a single ValhallaLeg, so leg boundaries are not kept in the
        // output.
        result.add(ValhallaLeg(
            steps,
            PolylineUtils.encode(points, 6)
        ))

        // The JSON field names come from Gson's serialization of the Valhalla classes.
        return Gson().toJson(ValhallaRoute(ValhallaTrip(result)))
    }
}
