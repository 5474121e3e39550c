/*
 * Converts each settings value from the upstream into a POI filter for the fixed search area,
 * built with the model's POI repository, and forwards it downstream.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

class PoiFilterFlowPartnerCollector(
	private val collector: FlowCollector<PoiFilter>,
	private val searchArea: SearchArea,
	private val model: PoiViewModel,
) : FlowCollector<Settings<*>> {
	/**
	 * Called once per upstream settings value, in the order they come.
	 */
	override suspend fun emit(data: Settings<*>) {
		// Throws ClassCastException unless the upstream emits PartnerSettings; the filter passes
		// on unchanged.
		val filter = (data as PartnerSettings).getFilter(searchArea, model.poiRepository)
		// emit suspends until downstream has handled the filter, so the next settings value waits
		// for it.
		collector.emit(filter)
	}
}
