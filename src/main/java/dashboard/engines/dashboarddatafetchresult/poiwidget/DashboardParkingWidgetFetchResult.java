/*
 * Maps the parking widget reply, which carries two kinds of places. Gson fills a list of site
 * entries, a list of zone entries and the site type lookup list. getPOIWidgetData merges sites and
 * zones into one list so widget code can treat both alike, with each entry building its own POI
 * model. Site entries have no getter of their own and are reached only through the merged list.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappparking.backend.engines.ParkingSitesGsonResponse;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZonesGsonResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the mapping to the parking sites and zones information.
 */
public class DashboardParkingWidgetFetchResult extends DashboardPOIWidgetFetchResult {

    @SerializedName("parking_site_types")
    private List<ParkingSitesGsonResponse.ParkingSiteType> mParkingSiteTypes;

    @SerializedName("sites")
    private List<DashboardParkingSiteWidgetData> mSites;

    @SerializedName("zones")
    private List<DashboardParkingZoneWidgetData> mZones;

    public List<ParkingSitesGsonResponse.ParkingSiteType> getParkingSiteTypes() {
        return mParkingSiteTypes;
    }

    public List<DashboardParkingZoneWidgetData> getZones() {
        return mZones;
    }

    /**
     * One zone entry: the raw zone plus the shared distance data; getPOIModel builds a fresh
     * ParkingZone on every call.
     */
    public static class DashboardParkingZoneWidgetData extends DashboardPOIWidgetData {
        @SerializedName("zone_v3")
        protected ParkingZonesGsonResponse.Zone mZone;

        @Override
        public POIModel getPOIModel() {
            return ParkingZone.createInstance(mZone);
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
     * One site entry: the raw site plus the shared distance data; getPOIModel builds a fresh
     * ParkingSite on every call.
     */
    public static class DashboardParkingSiteWidgetData extends DashboardPOIWidgetData {
        @SerializedName("site")
        protected ParkingSitesGsonResponse.ParkingSite mSite;

        @Override
        public POIModel getPOIModel() {
            return ParkingSite.createInstance(mSite);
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
     * Builds a new list on each call, sites first and then zones, each group in reply order. A
     * null group is skipped, so the result is never null. Example: 2 sites and 1 zone give 3
     * entries, with the sites at positions 0 and 1; no sites and no zones give an empty list.
     */
    @Override
    public List getPOIWidgetData() {
        // Raw type because the list mixes site entries and zone entries.
        List returnedList = new ArrayList();

        if (mSites != null) {
            for (DashboardParkingSiteWidgetData site : mSites) {
                returnedList.add(site);
            }
        }

        if (mZones != null) {
            for (DashboardParkingZoneWidgetData zone : mZones) {
                returnedList.add(zone);
            }
        }

        return returnedList;
    }
}
