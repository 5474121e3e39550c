/*
 * A MapFocus that targets one location at a given zoom.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.data.location.LocationWrapper

data class LocationFocus(val location: LocationWrapper, val zoom: Double) : MapFocus
