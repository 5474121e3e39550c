/*
 * Wraps the mapped stations as a POI widget fetch result for the dashboard. The outer class
 * returns the list and the failed-position flag it was built with, and the mapper always passes
 * false. The nested data class hands back its WidgetElectricStation as the POI model. Distance,
 * distance type, distance target and speech text are left to the base class.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import at.talvenex.poi.poimodel.POIModel
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult

class DashboardElectricStationsWidgetFetchResult(
    private val poiWidgetData: List<DashboardPOIWidgetData>,
    private val failedLocationPosition: Boolean
) : DashboardPOIWidgetFetchResult() {

    class DashboardElectricStationsWidgetData(private val electricStation: WidgetElectricStation) : DashboardPOIWidgetData() {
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

        override fun getPOIModel(): POIModel {
            return electricStation
        }
    }

    /**
     * Kotlin's read-only List is covariant, so the stored List<DashboardPOIWidgetData> can be
     * returned as List<Any> without copying.
     */
    override fun getPOIWidgetData(): List<Any> {
        return poiWidgetData
    }

    override fun isFailedPosition(): Boolean {
        return failedLocationPosition
    }
}
