package at.talvenex.smr.data.options

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea

/**
 * Settings of the public transport stops category: which means of transport the stops serve.
 * The no-argument constructor (all means) is the default that is stored in the preferences.
 */
data class PublicTransportSettings(
    val meansOfTransport: List<MeansOfTransport> = MeansOfTransport.values().toList(),
    val favoritesOnly: Boolean = false,
) : Settings<PublicTransportPoiSearchFilter> {

    override val settingsType: SettingsType
        get() = SettingsType.PUBLIC_TRANSPORT

    override val isValid: Boolean
        get() = meansOfTransport.isNotEmpty()

    /** Stops around the centre of the search area, within its radius. */
    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): PublicTransportPoiSearchFilter {
        val center = when (searchArea) {
            is SearchArea.Radius -> searchArea.toRadiusSelections()
            is SearchArea.BoundingBox -> searchArea.toRadiusSelections()
            else -> searchArea.toGeographicSelections().circle
        }
        return PublicTransportPoiSearchFilter(
            coordinate = LocationWrapper(center?.centerLatitude ?: 0.0, center?.centerLongitude ?: 0.0),
            radius = center?.radius ?: DEFAULT_RADIUS,
            maxNumberOfStations = MAX_NUMBER_OF_STATIONS,
            meansOfTransport = meansOfTransport,
        )
    }

    companion object {
        const val DEFAULT_RADIUS = 500
        const val MAX_NUMBER_OF_STATIONS = 50
    }
}
