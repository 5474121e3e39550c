/*
 * Declares the navigation calls for a connection detail, a trip search between two titled
 * coordinates, and a connection search around one titled position.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport

import com.google.android.gms.maps.model.LatLng

interface VAOActivityProvider {
    fun showConnectionDetail(reconstructionContext: String?)
    fun showTripSearch(start: LatLng, startTitle: String, destination: LatLng, destinationTitle: String)
    fun showConnectionSearch(position: LatLng, title: String)
}
