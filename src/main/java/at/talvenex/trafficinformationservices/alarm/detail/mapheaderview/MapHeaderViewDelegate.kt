/*
 * Declares the map-header operations that a details tab forwards, passing itself as the
 * controller. Callers can clear the header or refresh it in one of two ways: from a monitored
 * route plus its traffic data, or from a monitored route plus a connection detail.
 */
package at.talvenex.trafficinformationservices.alarm.detail.mapheaderview

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.TrafficAlertDetailsTabController

interface MapHeaderViewDelegate {

    /**
     * Called whenever the map-header-view needs to be removed from view.
     */
    fun clearMapView(controller: TrafficAlertDetailsTabController<*>)

    /**
     * Every traffic list is nullable, so a caller can pass null for any kind of traffic data it
     * does not have.
     */
    fun updateMapHeaderView(
        monitoredRoute: MonitoredRoute,
        trafficEvents: List<TrafficEvent>?,
        trafficWebCams: List<TrafficWebCam>?,
        trafficLosList: List<TrafficLosV2Base>?,
        trafficFlows: List<List<TrafficFlow>>?,
        controller: TrafficAlertDetailsTabController<*>
    )

    fun updateMapHeaderView(
        monitoredRoute: MonitoredRoute,
        connectionDetail: ConnectionDetail,
        controller: TrafficAlertDetailsTabController<*>
    )
}
