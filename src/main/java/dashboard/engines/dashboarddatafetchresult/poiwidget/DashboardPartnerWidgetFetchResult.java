/*
 * Maps the partner widget reply: Gson fills a list of partner entries, each pairing a partner
 * object with the shared distance data, and getPOIWidgetData hands that list out unchanged.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class contains the mapping to the partner information.
 */
public class DashboardPartnerWidgetFetchResult extends DashboardPOIWidgetFetchResult {

    @SerializedName("partners")
    protected List<DashboardPartnersWidgetData> mPartners;

    /**
     * Returns the field itself, so it is null when the reply has no "partners" key, and any change
     * made to the returned list shows in this object.
     */
    @Override
    public List getPOIWidgetData() {
        return mPartners;
    }

    public static class DashboardPartnersWidgetData extends DashboardPOIWidgetData {

        @SerializedName("partner")
        protected PartnersPartner mPartner;

        /**
         * Returns the partner object directly as the POI model, with no factory call, so every
         * call gives back the same instance.
         */
        @Override
        public POIModel getPOIModel() {
            return mPartner;
        }

        @Override
        public Double getDistance() {
            return super.getDistance();
        }

        @Override
        public String getDistanceType() {
            return super.getDistanceType();
        }

        @Override
        public DistanceTo getDistanceTo() {
            return super.getDistanceTo();
        }

        @Override
        public String getSpeechDigest() {
            return super.getSpeechDigest();
        }
    }
}
