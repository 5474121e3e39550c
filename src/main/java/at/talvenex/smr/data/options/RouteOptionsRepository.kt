/*
 * Declares storage of route options per transportation mode. It has suspending load, save, reset
 * and reload calls, a StateFlow of the current options for each mode, checks against default
 * options, and a flag for whether a public transport alert was shown.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.transportation.TransportationMode

import kotlinx.coroutines.flow.StateFlow

interface RouteOptionsRepository {
    suspend fun loadOptionsForTransportationMode(
        options: RouteOptions,
    )

    suspend fun saveOptionsForTransportationMode(
        options: RouteOptions,
    )

    suspend fun reloadSharedPrefsOptionsForTransportationMode(
        transportationMode: TransportationMode,
    )

    fun getDefaultOptions(
        transportationMode: TransportationMode,
    ): RouteOptions

    suspend fun resetOptionsForTransportationMode(
        transportationMode: TransportationMode,
    ): RouteOptions

    fun isDefaultSetting(options: RouteOptions): Boolean

    /**
     * The flow is nullable, so callers must handle a missing one.
     */
    fun getOptionsForTransportationMode(
        transportationMode: TransportationMode,
    ): StateFlow<RouteOptions>?

    fun isPublicTransportAlertShown(): Boolean
    fun publicTransportAlertShown()

    companion object {
        // A set of upper-case two-letter codes; contains checks are exact and case-sensitive.
        val COUNTRY_CODES = setOf(
            "AL", "AD", "BE", "BA", "BG", "DK", "DE", "EE", "FI", "FR", "GR",
            "GB", "IE", "IT", "XK", "HR", "LV", "LI", "LT", "LU", "MD",
            "MC", "ME", "NL", "MK", "NO", "PL", "PT", "RO", "RU", "SM", "SE",
            "CH", "RS", "SK", "SI", "ES", "CZ", "TR", "UA", "HU", "BY"
        )
    }
}
