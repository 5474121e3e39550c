/*
 * Declares what a traffic alert detail screen relies on. It turns POI models, route directions and
 * TrafficLosV2Base data into map content, and it opens the traffic-event and POI detail screens
 * through a SharedNavigationController.
 */
package at.talvenex.trafficinformationservices.alarm

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.poi.map.MapDirections
import at.talvenex.poi.map.MapOverlayOptions
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Provides the map content and navigation of the traffic alert details.
 */
interface TrafficAlertDetailProvider {

    /**
     * The result maps each marker's options to the POI model it was made for, and it may be null.
     */
    fun createMarkerOptions(models: List<POIModel>): Map<MarkerOptions, POIModel>?

    fun createRouteWithMapDirection(mapDirections: MapDirections)

    /**
     * Entries of the returned list may be null.
     */
    fun getMapOverlayOptions(losList: List<TrafficLosV2Base>): MutableList<MapOverlayOptions?>

    fun openTrafficEventsDetail(navigationController: SharedNavigationController)

    fun openPOIDetails(
        navigationController: SharedNavigationController,
        modelIdentifier: String,
        monitoredRoute: MonitoredRoute?,
        trafficWebCams: List<TrafficWebCam>?,
        trafficLosList: List<TrafficLosV2Base>?,
    )
}
