/*
 * Exposes an upstream Settings flow as a Flow of PoiFilter by routing every value through a
 * ParkingPoiFilterCollector.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParkingPoiFilterFlow constructor(
    private val flow: Flow<Settings<*>>,
    private val searchArea: SearchArea,
    private val viewModel: PoiViewModel
) : Flow<PoiFilter> {
    /**
     * Each collect call builds a new collector and collects the upstream again, so separate
     * collectors share no state here.
     */
    override suspend fun collect(collector: FlowCollector<PoiFilter>) =
            flow.collect(ParkingPoiFilterCollector(collector, searchArea, viewModel))
}
