/*
 * Starts car navigation to a coordinate through the host's navigate intent. It logs the URI and
 * shows a toast instead of throwing when the launch fails.
 */
package at.talvenex.automotivefeaturecore.helper

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import at.talvenex.automotivefeaturecore.R

object NavigationHelper {
    private const val TAG = "NavigationHelper"
    
    /** @param locationName Display name of destination. */
    fun navigateToLocation(carContext: CarContext, latitude: Double, longitude: Double, locationName: String? = null) {
        // With a non-blank name the coordinate goes into the query so the encoded label can be
        // shown, e.g. 48.2, 16.4 and "Depot" give geo:0,0?q=48.2,16.4(Depot). Otherwise the plain
        // geo:48.2,16.4 form is used.
        val uri = when {
            !locationName.isNullOrBlank() -> Uri.parse("geo:0,0?q=$latitude,$longitude(${Uri.encode(locationName)})")
            else -> Uri.parse("geo:$latitude,$longitude")
        }
        val intent = Intent(CarContext.ACTION_NAVIGATE, uri)
        try {
            Log.d(TAG, "Starting car navigation: $uri")
            carContext.startCarApp(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Navigation failed", e)
            CarToast.makeText(carContext, carContext.getString(R.string.talvenex_android_auto_navigation_error_message), CarToast.LENGTH_LONG).show()
        }
    }
}
