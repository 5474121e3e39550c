/*
 * Loading state that may hold location data, defaulting to null.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

data class LoadingLocationData(override val locationData: LocationData? = null) : LoadableLocationData
