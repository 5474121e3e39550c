/*
 * Gives the distance in metres from the user's position to a car location, or 0 when the user
 * position is null.
 */
package at.talvenex.automotivefeaturecore.helper

import android.location.Location
import androidx.car.app.model.CarLocation

object DistanceHelper {
    fun calculateDistance(location: CarLocation, userLocation: Location?): Float {
        // The target only needs coordinates; the provider is copied from the user location and may
        // be null.
        val targetLocation = Location(userLocation?.provider)
        targetLocation.latitude = location.latitude
        targetLocation.longitude = location.longitude
        return userLocation?.distanceTo(targetLocation) ?: 0f
    }
}
