/*
 * Adapts a settings flow into a PoiFilter flow by passing each value to a traffic collector built
 * with the search area, view model and optional time.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.ZonedDateTime

class PoiFilterFlowTraffic(
	private val flow: Flow<Settings<*>>,
	private val searchArea: SearchArea,
	private val model: PoiViewModel,
	private val time: ZonedDateTime?,
) : Flow<PoiFilter> {
	/**
	 * Each collect starts a new upstream collection with a fresh collector.
	 */
	override suspend fun collect(collector: FlowCollector<PoiFilter>) =
		flow.collect(
			PoiFilterFlowTrafficCollector(
				collector,
				searchArea,
				model,
				time,
			),
		)
}
