/*
 * Builds a traffic PoiFilter from each TrafficSettings value and forwards it downstream. A time
 * after now switches the filter to predictions for a two-hour window from that time. Otherwise the
 * current time, rounded by roundToClosest5Min, is written back to the view model and starts the
 * two-hour window.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.net.api.TrafficPoiType
import at.talvenex.smr.net.api.TrafficTimeFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.extensions.roundToClosest5Min
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.ZonedDateTime

class PoiFilterFlowTrafficCollector(
	private val collector: FlowCollector<PoiFilter>,
	private val searchArea: SearchArea,
	private val model: PoiViewModel,
	private val time: ZonedDateTime?,
) : FlowCollector<Settings<*>> {
	override suspend fun emit(data: Settings<*>) {
		var filter = (data as TrafficSettings).getFilter(searchArea, model.poiRepository)

		// A time in the future asks for predictions instead of camera pois
		if (time != null && time.isAfter(ZonedDateTime.now())) {
			filter = filter.copy(
				category = filter.category?.copy(
					values = filter.category?.values?.toMutableList()?.apply {
						// The three delay broadcast types are appended to the category values; a
						// null category or null values list stays null.
						add(TrafficBroadcastType.DELAY)
						add(TrafficBroadcastType.SIGNIFICANT_DELAY)
						add(TrafficBroadcastType.HUGE_DELAY)
					},
				),
				time = TrafficTimeFilter(
					periodFrom = time.toInstant(),
					periodTo = time.plusHours(2).toInstant(),
				),
				type = (filter.type?.toMutableList() ?: mutableListOf()).apply {
					// A null type list starts empty, so it becomes just PREDICTION, with CAMERA
					// removed in either case.
					add(TrafficPoiType.PREDICTION)
					remove(TrafficPoiType.CAMERA)
				},
				includeCameras = false,
			)
		} else {
			val cTime = ZonedDateTime.now().roundToClosest5Min()
			// The !! throws if mutableTimeSelectionData holds no value yet.
			model.setTrafficTime(model.mutableTimeSelectionData.value!!.copy(time = cTime), false)

			filter = filter.copy(time = TrafficTimeFilter(
				periodFrom = cTime.toInstant(),
				periodTo = cTime.plusHours(2).toInstant(),
				false,
			))
		}

		collector.emit(filter)
	}
}
