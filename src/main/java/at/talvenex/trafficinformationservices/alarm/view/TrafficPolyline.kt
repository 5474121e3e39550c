package at.talvenex.trafficinformationservices.alarm.view

import com.google.android.gms.maps.model.LatLng

/**
 * Simple data wrapper class for easy handling of a traffic polyline on the map.
 */
class TrafficPolyline(val points: List<LatLng>, val color: Int)
