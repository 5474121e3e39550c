package at.talvenex.smr.ui.logic.data

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

sealed class PoiSearchMode {

    /**
     * The point the search is centred on.
     */
    abstract val locationBase: LocationBase

    /** Default mode: display poi items along current map position */
    object Default : PoiSearchMode() {
        override val locationBase: LocationBase = LocationBase.UserLocation
    }

    /** Nearby mode: Displays Poi items near to current user position or to current map position if
     * drag'n'drop mode is activated.
     */
    data class Nearby(val location: LocationData) : PoiSearchMode() {
        /**
         * Falls back to the user location when the LocationData carries no location.
         */
        override val locationBase = location.location?.let {
            LocationBase.CustomLocation(it)
        } ?: LocationBase.UserLocation
    }

    /**
     * Along route mode: One of: waypoint,
     *  route point (start or finish)
     *  search start point (either Map click / poi marker click / custom search area modes)
     *  Displays Poi items near waypoint,
     *  route point (start or finish), or
     *  search point
     * */
    data class AlongRoute(val location: LocationWrapper?) : PoiSearchMode() {
        /**
         * A null location means searching around the user location instead of a fixed point.
         */
        override val locationBase = if (location != null) {
            LocationBase.CustomLocation(location = location)
        } else LocationBase.UserLocation
    }

}
