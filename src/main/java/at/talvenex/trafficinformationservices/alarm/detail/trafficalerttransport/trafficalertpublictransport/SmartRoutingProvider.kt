/*
 * Declares two actions without arguments or results that an implementer provides.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport

interface SmartRoutingProvider {
    fun showAllSavedRoutes()
    fun showRoutePlanner()
}
