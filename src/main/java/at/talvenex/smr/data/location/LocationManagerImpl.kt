/*
 * Implements LocationManager on the fused location provider from Google Play services, and checks
 * LocationPermissionManager.isLocationPermissionReady before asking for a location. One-shot fixes
 * suspend until the provider calls back on a dedicated HandlerThread. Continuous updates come
 * through a callbackFlow that has its own thread, torn down when collection ends. Both paths write
 * the newest fix into the companion's globalLastKnownLocation. getLastKnownLocation and
 * getLastOrCurrentLocation read that value.
 */
package at.talvenex.smr.data.location

import android.content.Context
import android.os.HandlerThread
import at.talvenex.smr.util.permissions.LocationPermissionManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class LocationManagerImpl(
    private val context: Context,
    private val locationPermissionManager: LocationPermissionManager,
) : LocationManager {

    /**
     * Used by listenToLocation's awaitClose block to unregister its callback.
     */
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Reads the companion value, so it reflects fixes obtained by any instance and stays null
     * until the first fix arrives.
     */
    override fun getLastKnownLocation(): LocationWrapper? = globalLastKnownLocation

    override suspend fun getCurrentLocation(): LocationWrapper? = suspendCancellableCoroutine { continuation ->
        if (locationPermissionManager.isLocationPermissionReady()) {
            // Each call starts a fresh thread whose looper receives the provider callback, keeping
            // it off the caller's thread.
            val handlerThread = HandlerThread("Fused Location Handler Thread").apply { start() }
            // numUpdates = 1 asks for a single fix, and interval 0 with smallestDisplacement 0
            // lets the first available fix through without waiting for time or movement.
            val request = LocationRequest().apply {
                numUpdates = 1
                interval = 0
                smallestDisplacement = 0F // meter
                priority = Priority.PRIORITY_HIGH_ACCURACY
            }
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    for (location in locationResult.locations) {
                        // Copies latitude, longitude, accuracy, speed and bearing into a
                        // LocationWrapper and stores it globally before resuming the caller.
                        globalLastKnownLocation = LocationWrapper(location.latitude, location.longitude).apply {
                            accuracy  = location.accuracy
                            velocity = location.speed
                            direction = location.bearing
                        }
                        continuation.resume(globalLastKnownLocation)
                    }
                    // quitSafely lets already queued messages run before the looper stops.
                    handlerThread.quitSafely()
                }
            }

            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, locationCallback, handlerThread.looper)

            // Stops the provider request and its thread if the caller is cancelled before a fix arrives.
            continuation.invokeOnCancellation {
                LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback)
                handlerThread.quitSafely()
                continuation.resume(null)
            }

        } else continuation.resume(null)
    }

    override fun listenToLocation(): Flow<LocationWrapper> {
        // Requests high-accuracy updates every 2000 ms, but with a 100 m minimum distance, so a
        // device standing still gets no new emissions.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000L).apply {
            setMinUpdateDistanceMeters(100F)
        }.build()

        return callbackFlow {
            // The permission is checked each time the flow is collected, not when listenToLocation
            // is called. Without permission the flow closes and completes without emitting.
            if (locationPermissionManager.isLocationPermissionReady()) {
                // Each collection gets its own callback thread, quit when the collection ends.
                val handlerThread = HandlerThread("Location Update Listener Thread").apply { start() }
                val locationCallback = object : com.google.android.gms.location.LocationCallback() {
                    override fun onLocationResult(locationResult: com.google.android.gms.location.LocationResult) {
                        super.onLocationResult(locationResult)
                        locationResult.lastLocation?.let { location ->
                            launch {
                                val locationWrapper = LocationWrapper(location.latitude, location.longitude).apply {
                                    accuracy  = location.accuracy
                                    velocity = location.speed
                                    direction = location.bearing
                                }
                                globalLastKnownLocation = locationWrapper
                                send(locationWrapper)
                            }
                        }
                    }
                }
                LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, locationCallback, handlerThread.looper)

                // Keeps the flow open until the collector stops, then unregisters the callback and
                // quits its thread.
                awaitClose {
                    fusedLocationClient.removeLocationUpdates(locationCallback)
                    handlerThread.quitSafely()
                }
            } else close()
        }

    }

    override suspend fun getLastOrCurrentLocation(): LocationWrapper? {
        // Prefers the cached fix however old it is; it suspends for a fresh fix only while
        // globalLastKnownLocation is still null.
        return globalLastKnownLocation ?: getCurrentLocation()
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and written by both
         * getCurrentLocation and listenToLocation.
         */
        internal var globalLastKnownLocation: LocationWrapper? = null
    }
}
