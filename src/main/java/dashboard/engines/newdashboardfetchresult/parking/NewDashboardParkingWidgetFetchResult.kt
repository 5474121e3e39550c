/*
 * Adapts parking data to the dashboard's POI widget result type. The outer class hands back the
 * widget data list it was given and a flag for whether getting the position failed. The nested
 * class wraps one WidgetParking and exposes it as its POI model.
 */
package dashboard.engines.newdashboardfetchresult.parking

import at.talvenex.poi.poimodel.POIModel
import at.talvenex.subappparking.backend.engines.parkingsite.WidgetParking

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult

class NewDashboardParkingWidgetFetchResult(private val poiWidgetData: List<DashboardPOIWidgetData>, private val failedLocationPosition: Boolean) : DashboardPOIWidgetFetchResult() {

    override fun getPOIWidgetData(): List<Any> = poiWidgetData

    override fun isFailedPosition(): Boolean = failedLocationPosition

    class NewDashboardParkingWidgetData(private val parkings: WidgetParking) : DashboardPOIWidgetData() {

        /**
         * The distance and speech overrides only call super, so they behave exactly as the base
         * class does.
         */
        override fun getDistance(): Double = super.getDistance()

        override fun getDistanceType(): String = super.getDistanceType()

        override fun getDistanceTo(): DashboardPOIWidgetData.DistanceTo = super.getDistanceTo()

        override fun getSpeechDigest(): String = super.getSpeechDigest()

        /**
         * Returns the wrapped WidgetParking itself, typed as POIModel.
         */
        override fun getPOIModel(): POIModel = parkings
    }
}
