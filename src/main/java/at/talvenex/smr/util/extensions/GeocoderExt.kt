/*
 * Reverse-geocodes one coordinate to at most one Address and hands the result, or null, to the
 * callback.
 */
package at.talvenex.smr.util.extensions

import android.location.Address
import android.location.Geocoder
import android.os.Build

fun Geocoder.getAddress(latitude: Double, longitude: Double, address: (Address?) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Call the new API, on Tiramisu+
        getFromLocation(latitude, longitude, 1) { address.invoke(it.firstOrNull()) }
    } else {
        // This older call blocks the calling thread, and any failure is reported as a null
        // address.
        try {
            // Call the deprecated API below Tiramisu
            @Suppress("DEPRECATION")
            address.invoke(getFromLocation(latitude, longitude, 1)?.firstOrNull())
        } catch (e: Exception) {
            address.invoke(null)
        }
    }
}
