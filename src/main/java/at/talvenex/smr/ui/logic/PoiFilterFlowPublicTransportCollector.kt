/*
 * Converts each settings value into a PoiFilter for the search area, overrides its sort from the
 * view model's request sort type, and passes the result to the wrapped collector.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.PublicTransportSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PublicTransportSort
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

class PoiFilterFlowPublicTransportCollector(
	private val collector: FlowCollector<PoiFilter>,
	private val searchArea: SearchArea,
	private val model: PoiViewModel,
) : FlowCollector<Settings<*>> {
	override suspend fun emit(data: Settings<*>) {
		// Any Settings other than PublicTransportSettings makes this cast throw.
		var filter = (data as PublicTransportSettings).getFilter(searchArea, model.poiRepository)
		filter = filter.copy(
			sort = PublicTransportSort.fromPoiSort(model.getRequestSortType()),
		)

		collector.emit(filter)
	}
}
