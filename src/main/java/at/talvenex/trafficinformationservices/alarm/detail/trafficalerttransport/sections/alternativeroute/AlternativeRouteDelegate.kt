/*
 * Receives alternative-route button clicks, together with the route-type flag and the optional
 * monitored route.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

interface AlternativeRouteDelegate {

    fun onAlternativeRouteClicked(privateRoute: Boolean, monitoredRoute: MonitoredRoute?)
}
