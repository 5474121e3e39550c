/*
 * Turns a stream of settings into a stream of POI filters for partner results. Each collection
 * wraps the downstream collector in a PoiFilterFlowPartnerCollector, which converts each settings
 * value as it arrives.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The search area and model are fixed at construction and shared by every collection.
 */
class PoiFilterFlowPartner(
	private val flow: Flow<Settings<*>>,
	private val searchArea: SearchArea,
	private val model: PoiViewModel,
) : Flow<PoiFilter> {
	/**
	 * Every collection re-collects the upstream settings; nothing is cached between collectors.
	 */
	override suspend fun collect(collector: FlowCollector<PoiFilter>) =
		flow.collect(
			PoiFilterFlowPartnerCollector(
				collector,
				searchArea,
				model,
			),
		)
}
