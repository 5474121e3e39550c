/*
 * Wraps mapped partner entries as a POI widget fetch result. The outer class hands back the list
 * and the position-failure flag it was built with. The nested data class exposes its
 * WidgetPartnersPartner as the POI model. It leaves distance, distance type, distance target and
 * speech digest to the base class.
 */
package dashboard.engines.newdashboardfetchresult.partners

import at.talvenex.poi.poimodel.POIModel
import at.talvenex.subapppartners.backend.engines.WidgetPartnersPartner
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetFetchResult

class NewDashboardPartnerWidgetFetchResult(
    private val poiWidgetData: List<DashboardPOIWidgetData>,
    private val failedLocationPosition: Boolean,
) :
    DashboardPOIWidgetFetchResult() {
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

    /**
     * Returning the partner from getPOIModel compiles only because WidgetPartnersPartner is a
     * POIModel.
     */
    class NewDashboardPartnerWidgetData(private val partners: WidgetPartnersPartner) :
        DashboardPOIWidgetData() {
        /**
         * These four overrides only call the base version, so they behave as
         * DashboardPOIWidgetData does.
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
            return partners
        }
    }
}
