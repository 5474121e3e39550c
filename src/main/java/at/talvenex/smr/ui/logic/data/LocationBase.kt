/*
 * Tells a search to use the user's own position or a given location.
 */
package at.talvenex.smr.ui.logic.data

import at.talvenex.smr.data.location.LocationWrapper

sealed class LocationBase {
    object UserLocation : LocationBase()
    data class CustomLocation(val location: LocationWrapper) : LocationBase()
}
