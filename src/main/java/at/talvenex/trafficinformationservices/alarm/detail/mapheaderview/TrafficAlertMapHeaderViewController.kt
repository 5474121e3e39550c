/*
 * Holds the latest route, traffic and connection data for a detail screen's map header and turns
 * it into markers and polyline overlays on request. The update methods and clearMapView only store
 * state and then call reloadMapContent on the screen. The two getters build map content from
 * whatever the most recent call stored. In both getters, a stored connection detail wins over the
 * route and traffic data. Dependencies are injected in init, so the injection component must exist
 * before an instance is constructed.
 */
package at.talvenex.trafficinformationservices.alarm.detail.mapheaderview

import android.content.res.Resources
import android.util.TypedValue
import android.widget.LinearLayout

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.favorites.FavoriteHelper
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.poi.details.IDetailScreen
import at.talvenex.poi.map.MapItem
import at.talvenex.poi.map.MapOverlayOptions
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.overlay.RouteDetailOverlayView
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import at.talvenex.trafficinformationservices.alarm.view.TrafficPolyline

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

import javax.inject.Inject

/**
 * <pre>
 *
 * Controller that handles the attachment of a map header view to a [IDetailScreen] instance.
 *
</pre> *
 */
class TrafficAlertMapHeaderViewController constructor(private val detailScreen: IDetailScreen?) {

    /**
     * Injected in init and used only by openPOIDetails.
     */
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * After either update overload, connectionDetail or the three traffic lists are null, never
     * both set; monitoredRoute is set by both overloads, and clearMapView resets everything.
     */
    private var monitoredRoute: MonitoredRoute? = null
    private var trafficWebCams: List<TrafficWebCam>? = null
    private var trafficEvents: List<TrafficEvent>? = null
    private var trafficLosList: List<TrafficLosV2Base>? = null
    private var connectionDetail: ConnectionDetail? = null

    @Inject
    lateinit var trafficAlertDetailProvider: TrafficAlertDetailProvider

    init {
        // Runs during construction, so both lateinit fields are assigned before any other method
        // can touch them.
        TrafficInformationServicesInterface.component.inject(this)
    }

    fun showMapOverlayView(rootContainerView: LinearLayout, routeName: String, routeOrigin: String, routeDestination: String) {
        // The header height is a fixed share of the full screen height, truncated to whole pixels;
        // for example, 2000 px gives 800 and 1999 px gives 799.6, which becomes 799.
        val mapHeight: Int = (rootContainerView.context.resources.displayMetrics.heightPixels * MAP_HEADER_VIEW_HEIGHT_RATIO).toInt()
        detailScreen?.setHeaderHeight(mapHeight)

        // The overlay is created from the container's context only; nothing is added to
        // rootContainerView itself.
        val routeOverlay = RouteDetailOverlayView(rootContainerView.context)

        routeOverlay.setRouteName(routeName)
        routeOverlay.setRouteOrigin(routeOrigin)
        routeOverlay.setRouteDestination(routeDestination)

        detailScreen?.addHeaderViewOverlay(routeOverlay)
    }

    /**
     * Called whenever the map-header-view needs to be removed from view.
     */
    fun clearMapView() {
        // After this, getMarkerOptions returns an empty map and getMapOverlayOptions returns null,
        // as long as resources are given.
        monitoredRoute = null
        connectionDetail = null
        trafficEvents = null
        trafficWebCams = null
        trafficLosList = null

        detailScreen?.reloadMapContent()
    }

    fun updateMapHeaderView(
        monitoredRoute: MonitoredRoute,
        trafficEvents: List<TrafficEvent>?,
        trafficWebCams: List<TrafficWebCam>?,
        trafficLosList: List<TrafficLosV2Base>?,
        trafficFlows: List<List<TrafficFlow>>?
    ) {
        this.monitoredRoute = monitoredRoute
        this.trafficEvents = trafficEvents
        this.trafficWebCams = trafficWebCams
        this.trafficLosList = trafficLosList
        // Dropping the connection detail is required because both getters check it first and would
        // otherwise keep drawing the old connection.
        this.connectionDetail = null

        // State is assigned before the reload so that the reload sees the new data.
        detailScreen?.reloadMapContent()
    }

    fun updateMapHeaderView(monitoredRoute: MonitoredRoute, connectionDetail: ConnectionDetail) {
        this.monitoredRoute = monitoredRoute
        this.connectionDetail = connectionDetail
        // The connection branch of the getters ignores these lists anyway, but clearing them also
        // stops openPOIDetails from passing stale webcam and LOS data.
        this.trafficEvents = null
        this.trafficWebCams = null
        this.trafficLosList = null

        detailScreen?.reloadMapContent()
    }

    /**
     * Returns null without resources, because the connection polylines cannot be merged without
     * them; otherwise it maps each marker to the POI model shown when it is tapped.
     */
    fun getMarkerOptions(resources: Resources?): Map<MarkerOptions?, POIModel?>? {
        if (resources == null) {
            return null
        }

        // The property is copied into a local so that it can be smart-cast after the null check.
        val connectionDetail = connectionDetail
        if (connectionDetail != null) {
            val markers = HashMap<MarkerOptions?, POIModel?>()

            // The start marker uses the first point of the first merged polyline, and the end
            // marker uses the last point of the last one; with a single polyline, both come from
            // that same polyline. If no polylines are produced, the method returns an empty map.
            val polylines = AlarmUtils.mergeConnectionPolylines(resources, connectionDetail)
            if (polylines.isNotEmpty()) {
                polylines.first().let {
                    if (it.points.isNotEmpty()) {
                        val startPoint = it.points.first()

                        // A synthetic address point is built so the origin marker has a POI model
                        // carrying its name and coordinates.
                        val addressGson = GsonUserResponse.TalvenexPointGson()
                        addressGson.title = connectionDetail.origin
                        addressGson.name = connectionDetail.origin
                        addressGson.lat = startPoint.latitude
                        addressGson.lon = startPoint.longitude
                        addressGson.type = FavoriteHelper.getFavoriteTypeString(Favorite.FavoriteType.ADDRESS)
                        val marker = MarkerOptions().title(connectionDetail.origin).position(startPoint).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker))
                        markers[marker] = MapItem.createInstance(addressGson)
                    }
                }

                polylines.last().let {
                    if (it.points.isNotEmpty()) {
                        val endPoint = it.points.last()

                        val addressGson = GsonUserResponse.TalvenexPointGson()
                        addressGson.title = connectionDetail.destination
                        addressGson.name = connectionDetail.destination
                        addressGson.lat = endPoint.latitude
                        addressGson.lon = endPoint.longitude
                        addressGson.type = FavoriteHelper.getFavoriteTypeString(Favorite.FavoriteType.ADDRESS)
                        val marker = MarkerOptions().title(connectionDetail.destination).position(endPoint).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker))
                        markers[marker] = MapItem.createInstance(addressGson)
                    }
                }
            }

            // Returns early, so route source and destination markers and traffic markers never
            // appear alongside a connection.
            return markers
        }

        val markers = HashMap<MarkerOptions?, POIModel?>()

        trafficEvents?.let {
            // Each list is copied into an ArrayList for the provider; a null result from the
            // provider adds no markers.
            trafficAlertDetailProvider.createMarkerOptions(ArrayList(it))?.let { eventMarkers -> markers.putAll(eventMarkers) }
        }

        trafficWebCams?.let {
            trafficAlertDetailProvider.createMarkerOptions(ArrayList(it))?.let { webCamMarkers -> markers.putAll(webCamMarkers) }
        }

        // In route mode, the route's own source and destination objects serve as the POI models
        // for their markers; either one is skipped when it is null.
        monitoredRoute?.let { route ->
            val source = route.source
            if (source != null) {
                val marker = MarkerOptions().position(source.position).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker))
                markers[marker] = source
            }
        }

        monitoredRoute?.let { route ->
            val destination = route.destination
            if (destination != null) {
                val marker = MarkerOptions().position(destination.position).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker))
                markers[marker] = destination
            }
        }

        return markers
    }

    /**
     * Returns null without resources, and also returns null when neither a connection detail nor a
     * route is stored. Connection mode yields one overlay per merged polyline, each in that
     * polyline's own colour. Route mode yields the blue route line first, followed by any LOS
     * overlays.
     */
    fun getMapOverlayOptions(resources: Resources?): List<MapOverlayOptions>? {
        if (resources == null) {
            return null
        }

        val connectionDetail = connectionDetail
        if (connectionDetail != null) {
            val polylines: List<TrafficPolyline> = AlarmUtils.mergeConnectionPolylines(resources, connectionDetail)

            // The 4 dp width is converted to pixels and truncated; for example, at density 2.75 it
            // becomes 11 px.
            val borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()

            val mapOverlayOptions = ArrayList<MapOverlayOptions>()
            for (polyline in polylines) {
                val options = PolylineOptions()
                for (point: LatLng in polyline.points) {
                    options.add(point)
                }
                options.color(polyline.color)
                options.width(borderWidth.toFloat())

                // The source polyline is attached to the overlay options alongside the drawing
                // options.
                mapOverlayOptions.add(MapOverlayOptions(MapOverlayOptions.TYPE_POLYLINE, options, polyline))
            }

            return mapOverlayOptions
        }

        val monitoredRoute = monitoredRoute
        if (monitoredRoute != null) {
            val mapOverlayOptions = ArrayList<MapOverlayOptions>()

            val borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()

            val routeOptions = PolylineOptions()
            routeOptions.color(resources.getColor(R.color.talvenex_blue))
            routeOptions.width(borderWidth.toFloat())
            // When polylinePoints is null, the route overlay is still added, with no points.
            monitoredRoute.polylinePoints?.let {
                routeOptions.addAll(it)
            }

            mapOverlayOptions.add(
                MapOverlayOptions(MapOverlayOptions.TYPE_POLYLINE, routeOptions, monitoredRoute))

            var losMapOverlays: List<MapOverlayOptions>? = null
            trafficLosList?.let {
                // Null entries returned by the provider are dropped before merging.
                losMapOverlays = trafficAlertDetailProvider.getMapOverlayOptions(it).filterNotNull()
            }

            losMapOverlays?.let { mapOverlayOptions.addAll(it) }

            return mapOverlayOptions
        }

        return null
    }

    /**
     * Opens the details of a poi, passing along the cached route, webcam and los data.
     *
     * @param modelIdentifier A string that identifies the poi.
     */
    fun openPOIDetails(modelIdentifier: String) {
        // After a connection update, the webcam and LOS arguments passed here are null.
        trafficAlertDetailProvider.openPOIDetails(mNavigationController, modelIdentifier, monitoredRoute, trafficWebCams, trafficLosList)
    }

    companion object {
        /**
         * The ratio this view should take of the screens height.
         */
        private const val MAP_HEADER_VIEW_HEIGHT_RATIO = 0.4f
    }
}
