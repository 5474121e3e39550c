/*
 * Keeps a map view in sync with routes, waypoint markers, POI markers, POI polygons and the user
 * location, and turns clicks on map objects back into the items they were drawn from.
 * `setupWithMap` must run first: `mapView` reads a `lateinit` reference, and setting `mapLayer`
 * before setup throws. Every drawn overlay is recorded in a map keyed by the object the map view
 * returned, so click callbacks can look it up. Camera callbacks switch the POI marker mode by zoom
 * and redraw markers and polygons to match. The last camera target is remembered so `applyInsets`
 * can repeat that move.
 */
package at.talvenex.smr.data.map

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.PolygonMarkerData
import at.talvenex.smr.data.poi.PolygonMode
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.ui.logic.data.OnMarkerUpdatedListener
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.ui.shared.TalvenexMapView
import at.talvenex.smr.ui.shared.TalvenexMapView.MapViewCallback
import at.talvenex.smr.util.extensions.markerTypeToIndex
import at.talvenex.smr.util.logger.logd
import at.talvenex.smr.util.map.MapUtil
import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.Insets
import de.renmeno.mobile.mapcomponent.MapModel
import de.renmeno.mobile.mapcomponent.MapModel.CameraChangeReason
import de.renmeno.mobile.mapcomponent.layer.ClientFeature
import de.renmeno.mobile.mapcomponent.overlay.Marker
import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon
import de.renmeno.mobile.mapcomponent.overlay.Overlay
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as the map view's callback in `setupWithMap`, so camera, click and long-press
 * events from the view arrive here.
 */
class MapCoordinatorImpl(private val mapLayerRepository: MapLayerRepository) : MapCoordinator,
    MapViewCallback {
    /**
     * Last programmatic camera target, replayed by `applyInsets`; set to null when the user moves
     * the camera or when `clearFocus` runs.
     */
    private var currentFocus: MapFocus? = null

    private lateinit var defaultMapClickHandler: MapClickHandler
    /**
     * View and lifecycle owner are held weakly, so the getters below may return null at any time
     * and every use goes through a safe call.
     */
    private lateinit var mapViewReference: WeakReference<TalvenexMapView>
    private lateinit var lifecycleOwnerReference: WeakReference<LifecycleOwner>

    internal val mapView: TalvenexMapView?
        get() = mapViewReference.get()

    private val lifecycleOwner: LifecycleOwner?
        get() = lifecycleOwnerReference.get()

    /**
     * Coroutines launched here are cancelled with the owner's lifecycle; if the owner is gone, the
     * launches are skipped.
     */
    private val lifecycleCoroutineScope: LifecycleCoroutineScope?
        get() = lifecycleOwner?.lifecycleScope

    /**
     * Compared against clicked overlays in `handleOverlayClick` to detect taps on the location
     * marker.
     */
    private var locationMarker: Marker? = null

    /**
     * Polyline feature to the route and section it was drawn from, so `handleClientFeatureClick`
     * can report which route was tapped.
     */
    private val polylines = mutableMapOf<ClientFeature, Pair<MapRoute, MapRouteSection>>()
    /**
     * One waypoint item may own several markers, so the same item can appear under several keys.
     */
    private val routeMarkers = mutableMapOf<Marker, WaypointMapMarkerItem>()
    internal val poiMarkers = mutableMapOf<Marker, PoiMapMarker>()
    /**
     * Every polygon feature created by `drawPolygons` is kept here, including ones not currently
     * added to the map, so `showPolygons` can add them later without rebuilding them.
     */
    private val polygons = mutableMapOf<ClientFeature, Pair<Marker, PoiMapMarkerItem>>()
    /**
     * Asked first for every click and long press; the default handler runs only if this is null or
     * does not return true.
     */
    private var temporaryMapClickHandler: MapClickHandler? = null

    /**
     * Starts from the saved layer but is not applied until `setupWithMap`; each assignment
     * restyles the map and persists the new layer.
     */
    override var mapLayer: MapLayer = mapLayerRepository.savedMapLayer
        set(value) {
            field = value
            applyMapLayer()
            mapLayerRepository.saveMapLayer(value)
        }

    /**
     * Unlike `mapLayer`, options are only applied, never saved, so they fall back to defaults for
     * each new instance.
     */
    override var mapLayerOptions: MapLayerOptions = MapLayerOptions()
        set(value) {
            field = value
            applyMapLayer()
        }

    /**
     * Computed once on first use and then cached: a dimension of 48 px gives Insets(48.0, 48.0,
     * 48.0, 48.0) for all four sides, but if the view is already gone on first use, zero insets
     * stay cached.
     */
    private val DEFAULT_MOVEMENT_INSETS by lazy {
        mapView?.resources?.getDimensionPixelSize(R.dimen.map_view_route_default_inset)
            ?.toDouble()?.let { Insets(it, it, it, it) } ?: Insets.ZERO_INSETS
    }

    /**
     * Must be called before any other member that touches the map, because it initialises the
     * `lateinit` references those members read.
     */
    override fun setupWithMap(
        talvenexMapView: TalvenexMapView,
        lifecycleOwner: LifecycleOwner,
        defaultMapClickHandler: MapClickHandler
    ) {
        this.mapViewReference = WeakReference(talvenexMapView)
        this.lifecycleOwnerReference = WeakReference(lifecycleOwner)
        this.defaultMapClickHandler = defaultMapClickHandler

        talvenexMapView.addMapViewCallback(this)

        applyMapLayer()
    }

    /**
     * A null location removes the marker and clears `locationMarker`; otherwise the marker
     * returned by the view is stored for click matching.
     */
    override fun drawLocationMarker(location: LocationWrapper?) {
        locationMarker = location?.let {
            mapView?.addLocationMarker(it.toLatLon())
        } ?: run {
            mapView?.removeLocationMarker()
            null
        }
    }

    /**
     * Thresholds are tested from the first branch down and the first match wins, so a zoom that
     * meets several thresholds takes the mode listed highest.
     */
    private fun getPoiMarkerMode(zoomLevel: Double): MarkerMode =
        when {
            zoomLevel >= MapCoordinator.TRAFFIC_ZOOM_LEVEL -> MarkerMode.Traffic
            zoomLevel >= MapCoordinator.APZ_ZOOM_LEVEL -> MarkerMode.Parking_APZ
            zoomLevel >= MapCoordinator.DETAIL_PIN_ZOOM_LEVEL -> MarkerMode.Detail
            zoomLevel >= MapCoordinator.KPZ_ZOOM_LEVEL -> MarkerMode.Parking_KPZ
            else -> MarkerMode.Compact
        }

    /**
     * Stays `Detail` until the first camera change; new POI and route markers are built for
     * whatever mode is stored here.
     */
    private var currentPoiMarkerMode: MarkerMode = MarkerMode.Detail

    /**
     * Resets the focus, location marker, POI markers and polygons, routes and route markers; the
     * route-related steps do nothing if the view is gone.
     */
    override fun clear() {
        clearFocus()
        drawLocationMarker(null)
        clearPoiMarkers()
        clearRoutes()
        clearRouteMarkers()
    }

    /**
     * Drawing an empty route list removes every polyline and route marker and empties both lookup
     * maps.
     */
    override fun clearRoutes() {
        drawRoutes(emptyList())
    }

    override fun clearRouteMarkers() {
        // The lookup maps are emptied only when the view still exists, so the map contents and the
        // maps are cleared together.
        mapView?.let {
            it.removeRouteMarkers()
            routeMarkers.clear()
        }
    }

    override fun clearPoiMarkers() {
        mapView?.let {
            it.removeGenericMarkers()
            it.removePolygons()
            polygons.clear()
            poiMarkers.clear()
        }
    }

    override fun clearFocus() {
        currentFocus = null
    }

    /**
     * Toggles user location tracking and makes the user location the current focus.
     */
    override fun trackUserLocation(trackUserLocation: Boolean) {
        mapView?.trackUserLocation(trackUserLocation)
        // The focus becomes the user location even when tracking is switched off.
        currentFocus = UserLocationFocus()
    }

    /**
     * Updates user location on map. Focuses on it if tracking location.
     */
    override fun updateUserLocationMarker(location: LocationWrapper, zoom: Double) {
        // The marker is updated on every call; the camera follows only while the view reports that
        // tracking is on.
        mapView?.addUserLocationMarker(location)
        if (mapView?.trackUserLocation == true) {
            moveToLocation(location, zoom, trackUserLocation = true)
            Log.i("Location manager", "move to location")
        }
    }

    /**
     * Moves to location and sets it as new camera focus.
     * Zooms in only if the current zoom level is smaller than zoom, unless zoomOut is set.
     */
    override fun moveToLocation(
        location: LocationWrapper,
        zoom: Double,
        zoomOut: Boolean,
        trackUserLocation: Boolean
    ) {
        // Insets are cleared before moving, so the move uses no panel padding; `applyInsets` later
        // re-runs it with the current insets.
        clearInsets()
        // If the view has no zoom level, nothing moves and the focus is unchanged. Otherwise the
        // zoom only increases unless `zoomOut` is set: at zoom 15 a request for 12 stays at 15,
        // but with `zoomOut` it goes to 12.
        mapView?.getZoomLevel()?.let { currentZoom ->
            val newZoomLevel = if (zoomOut) zoom else if (currentZoom < zoom) zoom else currentZoom
            mapView?.moveToLocation(location.toLatLon(), newZoomLevel, trackUserLocation)
            currentFocus = LocationFocus(location, newZoomLevel)
        }
    }

    /**
     * A null argument leaves that edge's inset as it is, so callers can change one side alone.
     */
    override fun setInset(top: Int?, bottom: Int?, start: Int?, end: Int?) {
        top?.let { mapView?.insetTop = it }
        bottom?.let { mapView?.insetBottom = it }
        start?.let { mapView?.insetStart = it }
        end?.let { mapView?.insetEnd = it }
    }

    /**
     * Only user gestures drop the focus, so a later `applyInsets` does not pull the camera back to
     * a target the user has moved away from.
     */
    override fun onCameraWillChange(mapModel: MapModel, reason: CameraChangeReason) {
        super.onCameraWillChange(mapModel, reason)
        if (reason == CameraChangeReason.USER) {
            clearFocus()
        }
    }

    /**
     * Runs on every camera frame; work is launched only when the zoom moves the marker mode across
     * the `Parking_KPZ` or `Parking_APZ` boundary, or when the mode changes.
     */
    override fun onCameraIsChanging(mapModel: MapModel) {
        super.onCameraIsChanging(mapModel)
        val zoomLevel = mapModel.camera.zoom
        val newMode = getPoiMarkerMode(zoomLevel)
        val oldMode = currentPoiMarkerMode
        currentPoiMarkerMode = newMode
        // Only the first matching branch runs, so a jump that crosses both boundaries gets a
        // single polygon update, chosen by the `Parking_KPZ` crossing.
        when {
            newMode <= MarkerMode.Parking_KPZ && oldMode > MarkerMode.Parking_KPZ -> {
                lifecycleCoroutineScope?.launch { removeNotSelectedPolygons(newMode) }
            }

            newMode > MarkerMode.Parking_KPZ && oldMode <= MarkerMode.Parking_KPZ -> {
                lifecycleCoroutineScope?.launch { showPolygons(newMode) }
            }

            newMode < MarkerMode.Parking_APZ && oldMode >= MarkerMode.Parking_APZ -> {
                lifecycleCoroutineScope?.launch { removeNotSelectedPolygons(newMode) }
            }

            newMode == MarkerMode.Parking_APZ && oldMode < MarkerMode.Parking_APZ -> {
                lifecycleCoroutineScope?.launch { showPolygons(newMode) }
            }
        }
        // Marker icons depend on the mode, so markers are rebuilt only when it actually changes.
        if (oldMode != newMode) {
            refreshNonPolygonPoiMarkers()
        }
    }

    /**
     * Redraws the tracked plain POIs and the `MARKER_AND_POLYGON` POIs without replacing anything
     * or touching polygons. `drawPoiMarkersOnMap` then rebuilds only markers whose icons differ in
     * the new mode.
     */
    private fun refreshNonPolygonPoiMarkers() {
        lifecycleCoroutineScope?.launch {
            logd("refreshing non-polygon poi markers")
            drawPoiMarkers(
                poiMarkers.values
                    .map { it.markerItem }
                    .filterNot { it.markerData is PolygonMarkerData && it.markerData.polygonMode != PolygonMode.MARKER_AND_POLYGON },
                replaceExisting = false,
                drawPolygons = false
            )
        }
    }

    override fun applyInsets() {
        // Re-runs the last recorded move so new insets take effect; a user-location focus lets the
        // view apply the insets itself.
        when (val focus = currentFocus) {
            is LocationFocus -> moveToLocation(focus.location, focus.zoom)
            is RegionFocus -> moveToBbox(focus.bbox)
            is UserLocationFocus -> mapView?.applyInsets()
            null -> Unit
        }
    }

    override fun clearInsets() {
        mapView?.clearInsets()
    }

    override fun onMapLongPress(location: LocationWrapper) {
        // A long press reaches the default handler unless the temporary handler exists and returns
        // true.
        if (temporaryMapClickHandler?.handleMapLongPress(location) == true) return
        defaultMapClickHandler.handleMapLongPress(location)
    }

    override fun onOverlayClick(overlay: Overlay) {
        // Clicks use the same fallback as long presses: the default handler runs when the
        // temporary one is absent or returns false.
        if (!handleOverlayClick(temporaryMapClickHandler, overlay)) {
            handleOverlayClick(defaultMapClickHandler, overlay)
        }
    }

    override fun onClientFeatureClick(feature: ClientFeature) {
        if (!handleClientFeatureClick(temporaryMapClickHandler, feature)) {
            handleClientFeatureClick(defaultMapClickHandler, feature)
        }
    }

    override fun onMapClick(location: LocationWrapper) {
        if (!handleMapClick(temporaryMapClickHandler, location)) {
            handleMapClick(defaultMapClickHandler, location)
        }
    }

    private fun handleMapClick(mapClickHandler: MapClickHandler?, location: LocationWrapper): Boolean =
        mapClickHandler?.handleMapClick(location) ?: false

    /**
     * Resolves the clicked overlay to its item and calls the matching handler method. A null
     * handler or a null result counts as not handled.
     */
    private fun handleOverlayClick(mapClickHandler: MapClickHandler?, overlay: Overlay): Boolean {
        return when (overlay) {
            // Matches by equality with the stored location marker; while no location marker is
            // stored, this branch never matches a clicked overlay.
            locationMarker -> mapClickHandler?.handleLocationMarkerClick()
            is Marker -> {
                // POI markers are checked before route markers, and each `return` leaves the
                // function directly with the handler's answer.
                poiMarkers[overlay]?.let { poi ->
                    return mapClickHandler?.handlePoiClick(poi.markerItem) ?: false
                }
                routeMarkers[overlay]?.let { routeMarker ->
                    return mapClickHandler?.handleWaypointClick(routeMarker) ?: false
                }
                false
            }

            else -> false
        } ?: false
    }

    /**
     * Polylines are looked up before polygons; a feature found in neither map is reported as not
     * handled.
     */
    private fun handleClientFeatureClick(mapClickHandler: MapClickHandler?, clientFeature: ClientFeature): Boolean {
        val routeAndSection = polylines[clientFeature]
        if (routeAndSection != null) {
            return mapClickHandler?.handleRouteClick(routeAndSection.first, routeAndSection.second) ?: false
        }
        val markerAndItem = polygons[clientFeature]
        if (markerAndItem != null) {
            return mapClickHandler?.handlePoiClick(markerAndItem.second) ?: false
        }
        return false
    }

    /**
     * Passing null removes the temporary handler, so the default handler gets every event again.
     */
    override fun setTemporaryMapClickHandler(handler: MapClickHandler?) {
        this.temporaryMapClickHandler = handler
    }

    /**
     * Replaces all routes at once: both lookup maps and all polylines and route markers are
     * cleared before redrawing, and nothing happens if the view is gone.
     */
    override fun drawRoutes(routes: List<MapRoute>) {
        mapView?.also { mapView ->
            polylines.clear()
            routeMarkers.clear()
            mapView.removePolylines()
            mapView.removeRouteMarkers()
            // Selected public transport, park-and-ride and bike-and-ride routes get bridged
            // sections and intermediate stop markers; every other route, and every unselected
            // route, is drawn as a generic route.
            routes.forEach { route ->
                if ((route.transportationMode == TransportationMode.PUBLIC_TRANSPORT || route.transportationMode == TransportationMode.PARK_N_RIDE || route.transportationMode == TransportationMode.BIKE_N_RIDE) && route.isSelected) {
                    drawPublicTransportRoute(route)
                } else {
                    drawGenericRoute(mapView.context, route)
                }
            }
        }
    }

    /**
     * A selected route gets one polyline per section plus numbered stop markers. An unselected
     * route becomes one polyline styled like its first section and running through all its
     * waypoints, so it needs at least one section.
     */
    private fun drawGenericRoute(context: Context, route: MapRoute) {
        if (route.isSelected) {
            route.sections.forEach { section ->
                drawSection(route, section)
            }
            lifecycleCoroutineScope?.launch {
                drawRouteMarkers(context, route.stops)
            }
        } else {
            val sectionMarkerSource = route.sections.first().copy(waypoints = route.getWaypoints())
            drawSection(route, sectionMarkerSource)
        }
    }

    /**
     * Runs in the lifecycle scope, so it draws after `drawRoutes` returns and is skipped if the
     * view is gone by then.
     */
    private fun drawPublicTransportRoute(route: MapRoute) {
        lifecycleCoroutineScope?.launch {
            val mapView = mapView ?: return@launch
            val sectionBoundaries = mutableListOf<LocationWrapper>()
            // Records the first waypoint of each section, plus the last waypoint of the final
            // section, as the places where intermediate markers go.
            route.sections.forEachIndexed { index, section ->
                if (section.waypoints.isNotEmpty()) {
                    sectionBoundaries.add(section.waypoints.first())
                    if (index == route.sections.size - 1) sectionBoundaries.add(section.waypoints.last())
                    drawSection(route, section)
                } else {
                    // sections without waypoints are bridged between the neighbouring sections or the route stops
                    val beginning: LocationWrapper? = if (index == 0) {
                        // A section without waypoints is drawn as a straight line from the
                        // previous section's last waypoint to the next section's first waypoint,
                        // using the first or last stop at the ends of the route. This needs at
                        // least one stop. If a neighbour is also empty, no line is drawn.
                        route.stops.first()
                    } else {
                        route.sections[maxOf(0, index - 1)].waypoints.lastOrNull()
                    }
                    val end: LocationWrapper? = if (index == route.sections.size - 1) {
                        route.stops.last()
                    } else {
                        route.sections[minOf(route.sections.size - 1, index + 1)].waypoints.firstOrNull()
                    }

                    if (beginning != null) sectionBoundaries.add(beginning)
                    if (index == route.sections.size - 1 && end != null) sectionBoundaries.add(end)

                    if (beginning != null && end != null) {
                        val sectionNew = section.copy(waypoints = listOf(beginning, end))
                        drawSection(route, sectionNew)
                    }
                }
            }

            // Example: sections A[a1..a5], B[] and C[c1..c3] give the boundaries [a1, a5, c1, c3],
            // and B is drawn as [a5, c1]. Dropping the ends leaves markers at a5 and c1, because
            // the route's ends get start and destination markers.
            val intermediateNewMarkers = sectionBoundaries.drop(1).dropLast(1)
            // These markers are added to the view directly and not recorded in `routeMarkers`, so
            // `handleOverlayClick` reports clicks on them as not handled.
            mapView.addRouteMarkers(
                intermediateNewMarkers.map { location ->
                    Marker(
                        location.toLatLon(),
                        MarkerIcon(
                            ContextCompat.getDrawable(
                                mapView.context,
                                R.drawable.ic_map_route_intermediate
                            )!!.toBitmap(), 0f, 0f, null
                        )
                    )
                }
            )

            // Stops between the first and the last stop are shown with the disabled intermediate
            // icon.
            val inactiveMarkers = route.stops.drop(1).dropLast(1)
            mapView.addRouteMarkers(
                inactiveMarkers.map { location ->
                    Marker(
                        location.toLatLon(),
                        MarkerIcon(
                            ContextCompat.getDrawable(
                                mapView.context,
                                R.drawable.ic_map_route_intermediate_disabled
                            )!!.toBitmap(), 0f, 0f, null
                        )
                    )
                })

            // Only the first and last stops become tracked, numbered waypoint markers with indices
            // 0 and 1.
            drawRouteMarkers(mapView.context, listOf(route.stops.first(), route.stops.last()))
        }

    }

    /**
     * Sections without waypoints are skipped; a returned feature is recorded so clicks on it
     * resolve to this route and section.
     */
    private fun drawSection(route: MapRoute, section: MapRouteSection) {
        if (section.waypoints.isNotEmpty()) {
            mapView?.also { mapView ->
                drawPolyline(route.transportationMode, section, route.isSelected)?.let {
                    polylines[it] = Pair(route, section)
                }
            }
        }
    }

    private fun drawPolyline(
        transportationMode: TransportationMode,
        mapRouteSection: MapRouteSection,
        isSelected: Boolean
    ): ClientFeature? {
        // Colour resources are resolved to colour ints with the view's context; `color` is passed
        // through unchanged.
        return mapView?.let {
            val routeType = mapRouteSection.type
            val waypoints = mapRouteSection.waypoints
            return it.addRouteSection(
                transportationMode,
                routeType,
                waypoints.map { waypoint -> waypoint.toLatLon() },
                isSelected,
                mapRouteSection.color,
                ContextCompat.getColor(it.context, mapRouteSection.borderColorRes),
                ContextCompat.getColor(it.context, mapRouteSection.unselectedColorRes),
                ContextCompat.getColor(it.context, mapRouteSection.unselectedBorderColorRes)
            )
        }
    }

    /**
     * Creates one polygon feature for each colour entry that has a non-null polygon with a
     * non-empty first element, and records it under the POI's marker and item. It is added to the
     * map only if the current mode allows it or the item is selected.
     */
    private fun drawPolygons(marker: Marker, mapMarkerItem: PoiMapMarkerItem, mode: MarkerMode) {
        val markerData = mapMarkerItem.markerData as? PolygonMarkerData
        markerData?.polygonDrawingInfos?.forEach { (color, polygon) ->
            if (polygon != null && polygon[0].isNotEmpty()) {
                mapView?.let { mapView ->
                    val polygonClientFeature = mapView.getPolygon(
                        WktLocations(polygon).toString(),
                        color,
                        mapMarkerItem.selected
                    )
                    polygons[polygonClientFeature] = Pair(marker, mapMarkerItem)
                    if (markerData.shouldDrawInMarkerMode(mode) || mapMarkerItem.selected) {
                        mapView.addPolygon(polygonClientFeature)
                    }
                }
            }
        }
    }

    /**
     * Builds unselected waypoint items numbered by their position in the list, with the marker
     * type taken from `markerTypeToIndex`, and passes them to the public overload.
     */
    private suspend fun drawRouteMarkers(context: Context, waypoints: List<LocationWrapper>) {
        drawRouteMarkers(waypoints.mapIndexed { index, wrapper ->
            val markerData = WaypointMarkerData(
                number = index,
                type = waypoints.markerTypeToIndex(index),
                locations = listOf(wrapper)
            )
            WaypointMapMarkerItem(
                markerData,
                dynamicWaypointMarkerData = markerData.generateDynamicPoiMarkerData(context),
                selected = false
            )
        })
    }

    /**
     * Switches to the main thread because both the view and `routeMarkers` are changed here.
     */
    override suspend fun drawRouteMarkers(
        waypoints: List<WaypointMapMarkerItem>,
        replaceExisting: Boolean
    ) {
        withContext(Dispatchers.Main) {
            val mapView = mapView ?: return@withContext
            // When replacing, tracked markers whose ids are missing from the new list are removed,
            // and selected POI markers are redrawn unselected.
            if (replaceExisting) {
                val removedItems =
                    routeMarkers.filterValues { markerItem -> waypoints.none { waypoint -> waypoint.id == markerItem.id } }
                logd("removed ${removedItems.size} route markers that are not present anymore")
                removeRouteMarkers(removedItems.map { it.value.id }.toMutableList())
                deselectPoiMarkers() // when replacing route markers, deselect any poi markers too
            }
            // A waypoint whose tracked markers all have the same map markers is skipped. If any
            // differ or none exist, all of its old markers go and new ones are built. Example: id
            // 3 with two identical markers is left alone; if one differs, both are replaced.
            mapView.addRouteMarkers(waypoints.flatMap { waypoint ->
                val (shouldRemoveSamePoiMapMarkers, oldMarkers) = routeMarkers.toList()
                    .filter { (_, routeMapMarker) -> routeMapMarker.id == waypoint.id }
                    .let { markers ->
                        (markers.isNotEmpty() && markers.all { (_, routeMapMarker) ->
                            routeMapMarker.hasSameMapMarkers(
                                waypoint
                            )
                        }) to markers
                    }.let { (markersUpToDate, markers) ->
                        if (markersUpToDate) {
                            logd("route markers are already added to the map, doing nothing")
                            false to emptyList()
                        } else {
                            logd("adding new route marker(s), removing ${markers.size} old marker(s)")
                            true to markers
                        }
                    }
                if (shouldRemoveSamePoiMapMarkers) {
                    removeRouteMarkers(oldMarkers.map { (_, markerItem) -> markerItem.id })
                    // New markers use the current POI marker mode, and each one is recorded so
                    // clicks resolve to this waypoint.
                    waypoint.getMarkers(mapView.context, currentPoiMarkerMode).also {
                        it.forEach { marker ->
                            routeMarkers[marker] = waypoint
                            logd("number of route markers: ${routeMarkers.size}")
                        }
                    }
                } else {
                    emptyList()
                }
            })
        }
    }

    /**
     * Iterates a copy so entries can be removed from `routeMarkers` inside the loop; every marker
     * that belongs to a listed id is removed.
     */
    override fun removeRouteMarkers(ids: List<Int>) {
        routeMarkers.toMap().forEach { (marker, routeMapMarker) ->
            if (ids.any { it == routeMapMarker.id }) {
                mapView?.removeRouteMarkers(marker)
                routeMarkers.remove(marker)
            }
        }
    }

    /**
     * Selected items are removed before they are redrawn as unselected copies, so the up-to-date
     * check finds no old markers and builds new ones.
     */
    private suspend fun deselectRouteMarkers() {
        val markers = mutableListOf<WaypointMapMarkerItem>()
        routeMarkers.keys.forEach { marker ->
            if (routeMarkers[marker]?.selected == true) {
                routeMarkers[marker]?.let { markers.add(it.copy(selected = false)) }
            }
        }
        removeRouteMarkers(markers.map { it.id })
        drawRouteMarkers(markers, false)
    }

    /**
     * Same approach as `deselectRouteMarkers`, applied to POI markers and their polygons.
     */
    private suspend fun deselectPoiMarkers() {
        val markers = mutableListOf<PoiMapMarkerItem>()
        poiMarkers.keys.forEach { marker ->
            if (poiMarkers[marker]?.markerItem?.selected == true) {
                poiMarkers[marker]?.let { markers.add(it.markerItem.copy(selected = false)) }
            }
        }
        removePoiMarkers(markers.map { it.id })
        drawPoiMarkers(markers, false)
    }

    /**
     * Every tracked route item is redrawn, with `selected` true only for a matching id, after any
     * selected POIs are deselected.
     */
    override suspend fun selectRouteMarker(id: Int) {
        deselectPoiMarkers()
        val markers = mutableListOf<WaypointMapMarkerItem>()
        routeMarkers.keys.forEach { marker ->
            routeMarkers[marker]?.let { markers.add(it.copy(selected = it.id == id)) }
        }
        removeRouteMarkers(markers.map { it.id })
        drawRouteMarkers(markers, false)
    }

    /**
     * Adds the tracked unselected polygons that the given mode allows; selected polygons were
     * already added by `drawPolygons`.
     */
    private suspend fun showPolygons(mode: MarkerMode) {
        withContext(Dispatchers.Main) {
            val notSelectedPolygons =
                polygons.values.map { it.second }.filterNot { it.selected }
            logd("show ${notSelectedPolygons.size} polygons")

            val mapView = mapView ?: return@withContext

            polygons.keys.forEach { polygon ->
                val (_, polygonItem) = (polygons[polygon] ?: return@forEach)
                if (!polygonItem.selected) {
                    val markerData = polygonItem.markerData
                    if (markerData is PolygonMarkerData && markerData.shouldDrawInMarkerMode(mode)) {
                        mapView.addPolygon(polygon)
                    }
                }
            }
        }
    }

    /**
     * Takes polygons off the map but keeps them in `polygons`, so `showPolygons` can add them back
     * when zooming in.
     */
    private suspend fun removeNotSelectedPolygons(markerMode: MarkerMode) {
        withContext(Dispatchers.Main) {
            val polygonsToRemove = polygons
                .filter { polygonMapEntry ->
                    val polygon = polygonMapEntry.value.second
                    val markerData = polygon.markerData
                    !polygon.selected && markerData is PolygonMarkerData && !markerData.shouldDrawInMarkerMode(
                        markerMode
                    )
                }
            mapView?.removePolygons(polygonsToRemove.keys)
            logd("remove ${polygonsToRemove.size} polygons")
        }
    }

    /**
     * Clears panel insets and optionally adds the default margin, then records the box as the
     * focus for `applyInsets`.
     */
    override fun moveToBbox(bbox: Bbox, applyInsets: Boolean) {
        clearInsets()
        mapView?.moveToBbox(
            bbox = bbox,
            additionalInsets = if (applyInsets) DEFAULT_MOVEMENT_INSETS else null
        )
        currentFocus = RegionFocus(bbox)
    }

    /**
     * If no box can be computed from the points, the camera and focus stay unchanged.
     */
    override fun moveToBbox(waypoints: List<LocationWrapper>, applyInsets: Boolean) {
        val markersBbox = MapUtil.getBboxContainingCoordinates(waypoints.map { it.toLatLon() })
        if (markersBbox != null) moveToBbox(markersBbox, applyInsets)
    }

    /**
     * Stops are included with waypoints so that stops off the polylines are also inside the box.
     */
    override fun moveToRoutes(routes: List<MapRoute>) {
        val waypoints = routes.flatMap { route -> route.getWaypoints().map { it.toLatLon() } }
        val stops = routes.flatMap { route -> route.stops.map { it.toLatLon() } }
        val bbox = MapUtil.getBboxContainingCoordinates(waypoints + stops)
        if (bbox != null) moveToBbox(bbox)
    }

    override fun moveToSection(section: MapRouteSection) {
        val bbox = MapUtil.getBboxContainingCoordinates(section.waypoints.map { it.toLatLon() })
        if (bbox != null) moveToBbox(bbox)
    }

    /**
     * Reads the mode once, so polygons drawn in this call match that mode.
     */
    override suspend fun drawPoiMarkers(
        pois: List<PoiMapMarkerItem>,
        replaceExisting: Boolean,
        drawPolygons: Boolean
    ) {
        val mapView = mapView ?: return
        val mode = currentPoiMarkerMode
        // When replacing, removes tracked POIs that are absent from `pois`, plus every polygon
        // item, so polygons are always rebuilt. Example: tracked {a, b}, new {b, c} and polygon
        // item p remove [a, p]. Selected route markers are then deselected.
        if (replaceExisting) {
            val poiMarkersIdsToBeRemoved = poiMarkers.filterNot { poiMarker ->
                pois.any { markerTarget ->
                    markerTarget.markerData.id == poiMarker.value.markerItem.id
                }
            }.map { it.value.markerItem.id }.toMutableList() +
                    polygons.mapNotNull { it.value.second.id }
            logd("removed ${poiMarkersIdsToBeRemoved.size} map markers that are not present anymore")
            removePoiMarkers(poiMarkersIdsToBeRemoved)
            deselectRouteMarkers() // when replacing poi markers, deselect any route markers too
        }
        if (drawPolygons) {
            pois
                .filter { markerItem -> markerItem.markerData is PolygonMarkerData }
                .mapNotNull {
                    // Each polygon POI's first marker becomes the key that clicks on its polygons
                    // resolve to; a POI that yields no marker gets no polygons.
                    it.getMarkers(mapView.context, mode).firstOrNull()?.let { marker ->
                        Pair(marker, it)
                    }
                }
                .forEach { (marker, markerItem) -> this.drawPolygons(marker.marker, markerItem, mode) }
        }
        // Polygon POIs get a marker only in `MARKER_AND_POLYGON` mode; all other POIs always get
        // markers.
        drawPoiMarkersOnMap(
            pois.filterNot { it.markerData is PolygonMarkerData && it.markerData.polygonMode != PolygonMode.MARKER_AND_POLYGON }
        )
    }

    private suspend fun drawPoiMarkersOnMap(markerPois: List<PoiMapMarkerItem>) {
        val mapView = mapView ?: return
        // Existing markers are compared with ones built for the current mode, so after a mode
        // change every POI looks outdated and is rebuilt.
        val genericMarkers = markerPois
            .flatMap { markerItem ->
                val (shouldRemoveSamePoiMapMarkers, oldMarkers) = poiMarkers.toList()
                    .filter { (_, poiMapMarker) -> poiMapMarker.id == markerItem.id }
                    .let { markers ->
                        (markers.isNotEmpty() && markers.all { (_, poiMapMarker) ->
                            poiMapMarker.hasSameMapMarkers(
                                PoiMapMarker(
                                    currentPoiMarkerMode,
                                    markerItem
                                )
                            )
                        }) to markers
                    }.let { (markersUpToDate, markers) ->
                        if (markersUpToDate) {
                            logd("markers are already added to the map, doing nothing")
                            false to emptyList()
                        } else {
                            logd("adding new map marker(s), removing ${markers.size} old marker(s) for the same poi")
                            true to markers
                        }
                    }
                // Removes all old markers for this POI id, including its polygons, then records
                // each new marker under the same `PoiMapMarker`.
                if (shouldRemoveSamePoiMapMarkers) {
                    removePoiMarkers(oldMarkers.map { (_, markerItem) -> markerItem.markerItem.id })
                    val mode = currentPoiMarkerMode
                    val poiMapMarker = PoiMapMarker(mode, markerItem)
                    // replaces a marker on the map once its icon has been updated
                    val markerListener = PoiMarkerUpdatedListener(this, poiMapMarker, mapView)
                    markerItem
                        .getMarkers(mapView.context, mode, markerListener)
                        .map { marker ->
                            poiMarkers[marker.marker] = poiMapMarker
                            logd("number of poi markers: ${poiMarkers.size}")
                            marker.marker
                        }
                } else {
                    emptyList()
                }
            }
        // All new markers are added to the view in one call; skipped POIs add nothing.
        mapView.addGenericMarkers(genericMarkers)
    }

    /**
     * An empty id list does nothing; otherwise every marker and polygon with a listed id is
     * removed from both the view and the lookup maps.
     */
    override fun removePoiMarkers(ids: List<String>) {
        if (ids.isNotEmpty()) {
            poiMarkers.toMap().forEach { (marker, poiMapMarker) ->
                if (ids.any { it == poiMapMarker.id }) {
                    mapView?.removeGenericMarker(marker)
                    poiMarkers.remove(marker)
                }
            }

            // `filter` builds a new map, so entries can be removed from `polygons` while it is
            // iterated.
            polygons.filter { ids.any { id -> it.value.second.id == id } }.forEach { (geometry, _) ->
                mapView?.removePolygon(geometry)
                polygons.remove(geometry)
            }
        }
    }

    /**
     * Returns null once the view is gone.
     */
    override fun getCurrentBbox(): Bbox? {
        return mapView?.getCurrentBboxWithoutInsets()
    }

    override fun getCurrentBboxWithInsets(): Bbox? {
        return mapView?.getCurrentBboxWithInsets()
    }

    override fun addMapViewCallback(mapViewCallback: MapViewCallback) {
        mapView?.addMapViewCallback(mapViewCallback)
    }

    override fun removeMapViewCallback(mapViewCallback: MapViewCallback) {
        mapView?.removeMapViewCallback(mapViewCallback)
    }

    override fun getCurrentZoomLevel(): Double? {
        return mapView?.getZoomLevel()
    }

    /**
     * Writes the current options into the layer object before reading its style, so both setters
     * restyle the map with the latest combination.
     */
    private fun applyMapLayer() {
        mapLayer.mapLayerOptions = mapLayerOptions
        mapView?.mapStyle = mapLayer.mapStyle
    }
}
