/*
 * Maps the sites widget reply: Gson fills a list of site entries, each pairing a raw site with the
 * shared distance data, and getSites and getPOIWidgetData both return that same list.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.backend.engines.SitesGsonResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class contains the mapping to the sites information.
 */
public class DashboardSitesWidgetFetchResult extends DashboardPOIWidgetFetchResult {

    @SerializedName("sites")
    protected List<DashboardSitesWidgetData> mSites;

    public List<DashboardSitesWidgetData> getSites() {
        return mSites;
    }

    public static class DashboardSitesWidgetData extends DashboardPOIWidgetData {
        @SerializedName("site")
        protected SitesGsonResponse.Site mSite;

        /**
         * Builds a new Site from the raw "site" object on every call, so repeated calls give
         * separate objects.
         */
        @Override
        public POIModel getPOIModel() {
            return Site.createInstance(mSite);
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

    /**
     * Returns the same list as getSites, not a copy; it is null when the reply has no "sites" key.
     */
    @Override
    public List getPOIWidgetData() {
        return mSites;
    }
}
