/*
 * Java-serializable coordinate pair that can be turned into a Google Maps LatLng.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate.models

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class Location(
    val lat: Double?,
    val lon: Double?
) : Serializable{

    /**
     * Recomputed on every access and has no backing field, so Java serialization stores only lat
     * and lon; null unless both are set.
     */
    val latLng: LatLng? get() = if (lat != null && lon != null) LatLng(lat, lon) else null
}
