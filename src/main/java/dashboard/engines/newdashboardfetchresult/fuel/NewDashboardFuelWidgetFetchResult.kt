/*
 * Adapts the mapper's output to the dashboard POI widget contract. The outer class carries the
 * station list and a failed-position flag, and the nested class exposes a WidgetFuelStation as the
 * POI model.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import at.talvenex.poi.poimodel.POIModel
import at.talvenex.subappfuel.backend.engines.WidgetFuelStation

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult

/**
 * FuelWidgetMapper always passes false for failedLocationPosition, including when the response has
 * no results.
 */
class NewDashboardFuelWidgetFetchResult (private val poiWidgetData: List<DashboardPOIWidgetData>, private val failedLocationPosition: Boolean): DashboardPOIWidgetFetchResult() {

    override fun getPOIWidgetData(): List<DashboardPOIWidgetData> {
        return poiWidgetData
    }

    override fun isFailedPosition(): Boolean {
        return failedLocationPosition
    }

    /**
     * The distance and speech overrides only defer to the base class, so those values come from
     * DashboardPOIWidgetData.
     */
    class NewDashboardFuelStationWidgetData(private val fuelStation: WidgetFuelStation): DashboardPOIWidgetData() {

        override fun getPOIModel(): POIModel {
            return fuelStation
        }

        override fun getDistance(): Double {
            return super.getDistance()
        }

        override fun getDistanceType(): String {
            return super.getDistanceType()
        }

        override fun getDistanceTo(): DistanceTo {
            return super.getDistanceTo()
        }

        override fun getSpeechDigest(): String {
            return super.getSpeechDigest()
        }
    }

}
