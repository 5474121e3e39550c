/*
 * Combines a nullable known location and a nullable POI marker load state into one pair, so both
 * can travel together as a single value.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.util.errors.LoadableData

internal object PoiLocationPairing: (
    KnownLocationData?,
    LoadableData<out List<PoiMapMarkerItem>>?,
) -> Pair<KnownLocationData?,
        LoadableData<out List<PoiMapMarkerItem>>?> {
    override fun invoke(
        knownLocationData: KnownLocationData?,
        poiData: LoadableData<out List<PoiMapMarkerItem>>?,
    ): Pair<KnownLocationData?, LoadableData<out List<PoiMapMarkerItem>>?> =
            knownLocationData to poiData
}
