/*
 * Wraps mapped site entries as a POI widget fetch result. The outer class hands back the list and
 * the position-failure flag it was built with. The nested data class exposes its WidgetSite as the
 * POI model. It leaves distance, distance type, distance target and speech digest to the base
 * class.
 */
package dashboard.engines.newdashboardfetchresult.sites

import at.talvenex.poi.poimodel.POIModel
import at.talvenex.subappsites.backend.engines.WidgetSite
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult

class NewDashboardSitesWidgetFetchResult(
    private val poiWidgetData: List<DashboardPOIWidgetData>,
    private val failedLocationPosition: Boolean
) : DashboardPOIWidgetFetchResult() {

    /**
     * The read-only List is covariant, so the stored list is returned as List<Any> with no
     * conversion.
     */
    override fun getPOIWidgetData(): List<Any> {
        return poiWidgetData
    }

    override fun isFailedPosition(): Boolean {
        return failedLocationPosition
    }

    class NewDashboardSitesWidgetData(private val sites: WidgetSite) : DashboardPOIWidgetData() {
        /**
         * These four overrides only call the base version; getPOIModel is the only one that adds
         * behavior.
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

        override fun getPOIModel(): POIModel {
            return sites
        }
    }
}
