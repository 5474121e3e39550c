/*
 * Sealed state wrapper whose location data is non-null once loaded.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

sealed interface LoadableLocationData {
    val locationData: LocationData?
}
