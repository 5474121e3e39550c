/*
 * Draws an array of routes on a map through a Mapbox NavigationMapRoute, with one route shown as
 * primary, and turns map taps back into route indexes. The NavigationMapRoute is built and given
 * every route when the object is created, and setting selectedRouteIndex moves the primary route.
 * After remove() destroys it, tap lookups return null and new indexes are only stored. bbox merges
 * the boxes of all routes.
 */
package de.renmeno.mobile.navigationcomponent

import android.content.Context
import android.graphics.RectF

import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapModel

import kotlin.math.max
import kotlin.math.min

class RoutesOnMap(
    private val context: Context,
    val routes: Array<Route>,
    selectedRouteIndex:Int,
    mapModel: MapModel,
    showWaypoints:Boolean
) {

    private var navigationMapRoute: NavigationMapRoute? = NavigationMapRoute(mapModel.mapView).apply {
        setShowWaypoints(showWaypoints)
    }
    /**
     * Once remove() has run, navigationMapRoute is null, so only the stored value changes.
     */
    var selectedRouteIndex:Int = selectedRouteIndex
        set(value) {
            field = value
            navigationMapRoute?.setPrimaryRouteIndex(value) ?: return
        }

    init {
        navigationMapRoute?.setRoutesClickable(false)
        navigationMapRoute?.addRoutes(
            routes.map{it.directionsRoute},
            selectedRouteIndex
        )
    }

    /**
     * Returns the index of a route drawn near the tapped point, preferring the selected route when
     * several overlap, or null when nothing is hit or the routes were removed.
     */
    fun routeIndexForTap(location: LatLon) : Int? {
        val navigationMapRoute = navigationMapRoute ?: return null
        var selectedOne : Int? = null
        val mapboxMap = navigationMapRoute.mapboxMap
        val point = mapboxMap.getProjection().toScreenLocation(
            LatLng(
                location.lat,
                location.lon
            )
        )
        // The box reaches 12 px times display density on each side; for example, density 2 gives
        // 24 px, a 48 by 48 px square.
        val tolerancePxAt72dpi = 12f
        val density = context.resources.displayMetrics.density
        val tolerance = tolerancePxAt72dpi * density
        val rect = RectF(
            point.x-tolerance,
            point.y-tolerance,
            point.x+tolerance,
            point.y+tolerance
        )

        val features: List<Feature> = mapboxMap.queryRenderedFeatures(
            rect,
            *Array(routes.count()) { "mapbox-navigation-route-layer-"+it }
        )
        // Without a match, the last feature's index wins; a hit on the selected route ends the
        // loop.
        for (feature in features) {
            val index = feature.getNumberProperty("index").toInt()
            selectedOne = index
            if (index == selectedRouteIndex) {
                selectedOne = selectedRouteIndex
                break
            }
        }
        return selectedOne
    }

    val bbox : Bbox get() {
        // Starting from infinities lets the first route set each edge; with no routes the box
        // stays inverted and infinite.
        var latNorth = Double.NEGATIVE_INFINITY
        var lonWest = Double.POSITIVE_INFINITY
        var latSouth = Double.POSITIVE_INFINITY
        var lonEast = Double.NEGATIVE_INFINITY

        for (route in routes) {
            val addRouteBbox = route.bbox
            latNorth = max(latNorth, addRouteBbox.latNorth)
            lonWest = min(lonWest, addRouteBbox.lonWest)
            latSouth = min(latSouth, addRouteBbox.latSouth)
            lonEast = max(lonEast, addRouteBbox.lonEast)
        }

        return  Bbox(latNorth, lonWest, latSouth, lonEast)
    }

    fun remove() {
        navigationMapRoute?.destroy()
        navigationMapRoute = null
    }
}
