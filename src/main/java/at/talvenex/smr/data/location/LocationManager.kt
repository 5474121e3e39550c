package at.talvenex.smr.data.location

import kotlinx.coroutines.flow.Flow

/**
 * Provides location services to the application.
 *
 * This interface defines the contract for accessing device location, offering both
 * one-shot location retrieval ([getCurrentLocation()], [getLastOrCurrentLocation()],
 * [getLastKnownLocation()]) and continuous location updates ([listenToLocation()]).
 */
interface LocationManager {

    /**
     * Returns the last known location of the device.
     *
     * It will return null if no location has been received yet.
     *
     * Note: This value may be stale and not represent the user's current position.
     *
     * @return A [LocationWrapper] representing the last known location, or null if not available.
     */
    fun getLastKnownLocation(): LocationWrapper?

    /**
     * Asynchronously requests a fresh, current location update from the device.
     *
     * This function triggers a new location fix request to the underlying location provider.
     * It returns a new [LocationWrapper] upon success or null if the location cannot be
     * determined (e.g., due to missing permissions).
     *
     * @return A [LocationWrapper] representing the current location, or null on failure.
     */
    suspend fun getCurrentLocation(): LocationWrapper?

    /**
     * Returns a flow that emits location updates in real-time.
     *
     * The flow will emit a new [LocationWrapper] whenever the device's location changes
     * significantly, according to the provider's update logic. The caller is responsible
     * for collecting from the flow to receive updates.
     *
     * @return A [Flow] of [LocationWrapper] objects.
     */
    fun listenToLocation(): Flow<LocationWrapper>

    /**
     * Asynchronously retrieves the best available location.
     *
     * This method first attempts to return the last known location. If it is not
     * available, it then requests a fresh, current location.
     *
     * @return The most recent [LocationWrapper] available, or null if a location cannot be determined.
     */
    suspend fun getLastOrCurrentLocation(): LocationWrapper?
}
