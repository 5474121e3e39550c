package com.mapbox.services.android.navigation.v5.location.replay

import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.geojson.LineString
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress

/**
 * A position on a route, step by step: the current leg and step, the step shape and how many
 * shape segments of the leg come before the step.
 */
internal class RouteCursor(val route: DirectionsRoute, private var legIndex: Int = 0, private var stepIndex: Int = 0) {

    constructor(routeProgress: RouteProgress) : this(
        routeProgress.directionsRoute(),
        routeProgress.legIndex(),
        routeProgress.currentLegProgress().stepIndex()
    )

    val leg: RouteLeg? get() = route.legs()?.getOrNull(legIndex)

    private val step: LegStep? get() = leg?.steps()?.getOrNull(stepIndex)

    /** True while the cursor is on a step with a shape. */
    val valid: Boolean get() = shape != null

    val shape: LineString?
        get() = step?.geometry()?.let { LineString.fromPolyline(it, 6) }?.takeIf { it.coordinates().isNotEmpty() }

    val segmentOffsetFromBeginningOfLeg: Int
        get() = (leg?.steps() ?: listOf()).take(stepIndex).sumOf { s ->
            s.geometry()?.let { maxOf(LineString.fromPolyline(it, 6).coordinates().size - 1, 0) } ?: 0
        }

    /** Moves to the next step, or to the first step of the next leg. */
    fun advance() {
        stepIndex++
        if (stepIndex >= (leg?.steps()?.size ?: 0)) {
            legIndex++
            stepIndex = 0
        }
    }
}
