package at.talvenex.automotivefeaturecore.backend.api

import at.talvenex.core.networking.ApiClientEnvironment

/**
 * Base URL of the GIS services the car app lists (gis-fuel, gis-efuel, gis-parking,
 * gis-talvenex). Unless it is set, it is the msg gateway of the current backend environment (the
 * same as [ApiClientEnvironment]). AutoEngine reads it once, when it is first used.
 */
object AutoApiClientEnvironment {

    private var configuredBaseURL: String? = null

    @JvmStatic
    var baseURL: String
        get() = configuredBaseURL ?: ApiClientEnvironment.getBaseURL()
        set(value) {
            // Retrofit wants base URLs that end in '/'.
            configuredBaseURL = if (value.endsWith("/")) value else "$value/"
        }
}
