/*
 * Holds coordinate groups as LatLng lists. toString nests each group as [longitude, latitude]
 * pairs, while toLineString flattens all groups into one WKT LINESTRING, longitude first.
 */
package at.talvenex.trafficinformationservices.snapshot.api.adapters

import com.google.android.gms.maps.model.LatLng

data class WktLocations(val locations: List<List<LatLng>>) {
  override fun toString(): String = locations.joinToString {
    "[${it.joinToString { location -> "[${location.longitude}, ${location.latitude}]" }}]"
  }

  fun toLineString(): String = StringBuilder()
    .append("LINESTRING(")
    .append(locations.flatten().joinToString(", ") { "${it.longitude} ${it.latitude}" })
    .append(")")
    .toString()
}
