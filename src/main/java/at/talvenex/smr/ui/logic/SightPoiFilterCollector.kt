/*
 * Maps each Settings value to a sight PoiFilter for one fixed search area and emits it downstream
 * in the same call.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.SightSettings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

class SightPoiFilterCollector constructor(
    private val downstream: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val viewModel: PoiViewModel
) : FlowCollector<Settings<*>> {
    override suspend fun emit(value: Settings<*>) {
        // A suspending downstream emit holds back the upstream. Any value other than SightSettings
        // ends collection with ClassCastException.
        downstream.emit((value as SightSettings).getFilter(searchArea, viewModel.poiRepository))
    }
}
