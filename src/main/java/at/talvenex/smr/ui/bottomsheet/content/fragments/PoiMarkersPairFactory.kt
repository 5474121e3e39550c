/*
 * Combines two loadable POI marker lists into a Pair, with the first argument first and the second
 * argument second, and changes neither one.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.util.errors.LoadableData

private object PoiMarkersPairFactory :
    (LoadableData<out List<PoiMapMarkerItem>>, LoadableData<out List<PoiMapMarkerItem>>) ->
    Pair<LoadableData<out List<PoiMapMarkerItem>>, LoadableData<out List<PoiMapMarkerItem>>> {

    override fun invoke(
        data: LoadableData<out List<PoiMapMarkerItem>>,
        items: LoadableData<out List<PoiMapMarkerItem>>
    ): Pair<LoadableData<out List<PoiMapMarkerItem>>, LoadableData<out List<PoiMapMarkerItem>>> =
        data to items
}
