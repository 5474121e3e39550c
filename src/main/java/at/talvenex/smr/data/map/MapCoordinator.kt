package at.talvenex.smr.data.map

import androidx.lifecycle.LifecycleOwner
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.ui.shared.TalvenexMapView
import de.renmeno.mobile.mapcomponent.Bbox

/**
 * Owns drawing, camera movement and click routing for one TalvenexMapView, bound through
 * setupWithMap.
 */
interface MapCoordinator {

    /**
     * @param talvenexMapView The map view that should be managed by this coordinator.
     * @param lifecycleOwner The lifecycle owner of the [TalvenexMapView].
     * @param defaultMapClickHandler The default map click handler.
     */
    fun setupWithMap(
        talvenexMapView: TalvenexMapView,
        lifecycleOwner: LifecycleOwner,
        defaultMapClickHandler: MapClickHandler
    )

    /**
     * Adds a [TalvenexMapView.MapViewCallback] that will be added as a listener to the map.
     *
     * @param mapViewCallback The [TalvenexMapView.MapViewCallback] that should be notified of map events.
     */
    fun addMapViewCallback(mapViewCallback: TalvenexMapView.MapViewCallback)

    /**
     * Removes a [TalvenexMapView.MapViewCallback] from the map.
     *
     * @param mapViewCallback The [TalvenexMapView.MapViewCallback] that should no longer be notified of map events.
     */
    fun removeMapViewCallback(mapViewCallback: TalvenexMapView.MapViewCallback)

    /**
     * Sets a temporary [MapClickHandler].
     */
    fun setTemporaryMapClickHandler(handler: MapClickHandler?)

    /**
     * Draw all routes from the given list of [routes] onto the map.
     *
     * @param routes A list of routes that should be drawn on the map
     */
    fun drawRoutes(routes: List<MapRoute>)

    /**
     * Draws markers for a given list of [waypoints].
     *
     * @param waypoints List of waypoints that should have a marker on the map
     * @param replaceExisting Whether existing markers should be replaced
     */
    suspend fun drawRouteMarkers(
        waypoints: List<WaypointMapMarkerItem>,
        replaceExisting: Boolean = true
    )

    /**
     * Selects a given marker
     *
     * @see drawRouteMarkers
     */
    suspend fun selectRouteMarker(id: Int)

    /**
     * Removes the route markers with the given [ids].
     *
     * @param ids List of marker IDs to remove.
     */
    fun removeRouteMarkers(ids: List<Int>)

    /**
     * Draws markers for a given list of [pois].
     *
     * @param pois List of pois that should have a marker on the map
     * @param replaceExisting Whether existing markers should be replaced
     * @param drawPolygons Whether polygons should be drawn on the map for this poi
     */
    suspend fun drawPoiMarkers(
        pois: List<PoiMapMarkerItem>,
        replaceExisting: Boolean = true,
        drawPolygons: Boolean = true
    )

    /**
     * Remove markers with the IDs specified in [ids].
     *
     * @param ids List of POI IDs for which the markers should be removed.
     */
    fun removePoiMarkers(ids: List<String>)

    /**
     * Draw a location marker on the current [location].
     *
     * @param location The new location for which a location marker should be drawn.
     */
    fun drawLocationMarker(location: LocationWrapper?)

    /**
     * Update a previously placed location marker to the new [location].
     *
     * @param location The new location for which a location marker should be updated.
     * @param zoom The zoom level
     */
    fun updateUserLocationMarker(location: LocationWrapper, zoom: Double)

    /**
     * Specify whether or not the current user location changes should be tracked.
     *
     * @param trackUserLocation Whether the user location should be tracked in real time.
     */
    fun trackUserLocation(trackUserLocation: Boolean)

    /**
     * Removes all generic markers
     */
    fun clearPoiMarkers()

    /**
     * Removes all markers previously placed with the drawRouteMarkers() method
     */
    fun clearRouteMarkers()

    /**
     * Removes all routes
     */
    fun clearRoutes()

    /**
     * Moves to the given [location].
     *
     * @param zoom The zoom factor that should be applied
     * @param zoomOut Whether the map should zoom out if possible
     */
    fun moveToLocation(
        location: LocationWrapper,
        zoom: Double = DETAIL_PIN_ZOOM_LEVEL,
        zoomOut: Boolean = false,
        trackUserLocation: Boolean = false
    )

    /**
     * Moves to the given [routes].
     *
     * @param routes A list of routes
     */
    fun moveToRoutes(routes: List<MapRoute>)

    /**
     * Moves exactly to the given [section].
     *
     * @param section The section to which the map should move
     */
    fun moveToSection(section: MapRouteSection)

    /**
     * Moves to the location defined by the given [bbox].
     *
     * @param applyInsets Whether the map insets should be applied
     */
    fun moveToBbox(bbox: Bbox, applyInsets: Boolean = true)

    /**
     * Moves to the location defined by the given [waypoints].
     *
     * @param applyInsets Whether the map insets should be applied
     */
    fun moveToBbox(waypoints: List<LocationWrapper>, applyInsets: Boolean = true)

    /**
     * Clears the map content.
     */
    fun clear()

    /**
     * Clears the focus point and allows to freely navigating the map
     */
    fun clearFocus()

    /**
     * Retrieves the currently visible bbox of the map.
     *
     * @return The currently visible bbox of the map, as a [Bbox]
     */
    fun getCurrentBbox(): Bbox?

    /**
     * Retrieves the currently visible bbox of the map, with the inset applied.
     *
     * @return The currently visible bbox of the map, as a [Bbox]
     */
    fun getCurrentBboxWithInsets(): Bbox?

    /**
     * Retrieves the current zoom level of the map.
     *
     * @return The current zoom level of the map, as Double
     */
    fun getCurrentZoomLevel(): Double?

    fun setInset(top: Int? = null, bottom: Int? = null, start: Int? = null, end: Int? = null)

    /**
     * The active layer.
     */
    var mapLayer: MapLayer

    /**
     * The options of the active layer.
     */
    var mapLayerOptions: MapLayerOptions

    /**
     * clearInsets and applyInsets work together with setInset. The moveToBbox overloads take
     * applyInsets to choose whether the insets apply.
     */
    fun clearInsets()

    fun applyInsets()

    /**
     * Zoom levels use the map's scale, where a larger value is closer in. In ascending order: KPZ
     * 10, DEFAULT 12, DETAIL_PIN 13, APZ 14, TRAFFIC 15, NEIGHBOURHOOD 16.
     */
    companion object {
        const val APZ_ZOOM_LEVEL = 14.0
        const val DEFAULT_ZOOM_LEVEL = 12.0
        const val KPZ_ZOOM_LEVEL = 10.0
        const val TRAFFIC_ZOOM_LEVEL = 15.0
        // This is the default zoom for moveToLocation, so changing it changes every call that
        // omits zoom.
        const val DETAIL_PIN_ZOOM_LEVEL = 13.0
        const val NEIGHBOURHOOD_ZOOM_LEVEL = 16.0
    }
}
