/*
 * Wraps a ready list of POI widget entries and a flag for a failed location lookup in the
 * dashboard POI fetch result type. The nested data class adapts a WidgetTrafficEvent into a widget
 * entry by handing it back as the POI model, while the distance and speech methods defer to the
 * base class.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import at.talvenex.poi.poimodel.POIModel
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.WidgetTrafficEvent

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult

class NewDashboardTrafficWidgetFetchResult : DashboardPOIWidgetFetchResult {
	
	/**
	 * The list is stored as given, and this class never copies or changes it.
	 */
	private val poiWidgetData: List<DashboardPOIWidgetData>
	private val failedLocationPosition: Boolean
	
	constructor(poiWidgetData: List<DashboardPOIWidgetData>, failedLocationPosition: Boolean) {
		this.poiWidgetData = poiWidgetData
		this.failedLocationPosition = failedLocationPosition
	}
	
	/**
	 * Returns the stored list under the wider List<Any?>? type the base signature declares, so the
	 * result is never null here.
	 */
	override fun getPOIWidgetData(): List<Any?>? {
		return poiWidgetData
	}
	
	/**
	 * Reports the flag passed at construction without recomputing it.
	 */
	override fun isFailedPosition(): Boolean {
		return failedLocationPosition
	}
	
	/**
	 * Each instance wraps one traffic event, which is the only state it adds.
	 */
	class NewDashboardTrafficWidgetData(private val trafficEvent: WidgetTrafficEvent) : DashboardPOIWidgetData() {

		/**
		 * These overrides call the base implementation, so distance, distance type and speech text
		 * behave exactly as in DashboardPOIWidgetData.
		 */
		override fun getDistance(): Double {
			return super.getDistance()
		}

		override fun getDistanceType(): String {
			return super.getDistanceType()
		}

		override fun getDistanceTo(): DashboardPOIWidgetData.DistanceTo {
			return super.getDistanceTo()
		}

		override fun getSpeechDigest(): String {
			return super.getSpeechDigest()
		}

		/**
		 * Returns the wrapped event directly, which compiles only because WidgetTrafficEvent is a
		 * POIModel.
		 */
		override fun getPOIModel(): POIModel {
			return trafficEvent
		}
		
	}
	
}
