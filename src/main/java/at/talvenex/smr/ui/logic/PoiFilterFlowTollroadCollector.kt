/*
 * Turns each upstream settings value into a PoiFilter for the held search area and emits it
 * downstream, one filter per value.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.TollroadSettings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea

import kotlinx.coroutines.flow.FlowCollector

class PoiFilterFlowTollroadCollector(
    private val collector: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val model: PoiViewModel
) : FlowCollector<Settings<*>?> {

    override suspend fun emit(value: Settings<*>?) {
        // A null value or any other Settings subclass makes this cast throw, ending collection.
        val settings = value as TollroadSettings
        collector.emit(settings.getFilter(searchArea, model.poiRepository))
    }
}
