/*
 * Base for one entry in a dashboard POI widget list. Gson fills the shared distance, distance
 * type, target coordinates and speech text, and each subclass adds its own raw object and turns it
 * into a POIModel.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.poi.poimodel.POIModel;

import com.google.gson.annotations.SerializedName;

public abstract class DashboardPOIWidgetData {
    /**
     * Boxed, so a missing "distance" key leaves null rather than zero.
     */
    @SerializedName("distance")
    protected Double mDistance;

    @SerializedName("distance_type")
    protected String mDistanceType;

    @SerializedName("distance_to")
    protected DashboardPOIWidgetData.DistanceTo mDistanceTo;

    @SerializedName("speech_digest")
    protected String mSpeechDigest;

    /**
     * Target point read from the "lat" and "long" keys; either coordinate is null when its key is
     * absent.
     */
    public static class DistanceTo {
        @SerializedName("lat")
        protected Double mLatitude;

        @SerializedName("long")
        protected Double mLongitude;

        public Double getLatitude() {
            return mLatitude;
        }

        public Double getLongitude() {
            return mLongitude;
        }
    }

    public abstract POIModel getPOIModel();

    public Double getDistance() {
        return mDistance;
    }

    public String getDistanceType() {
        return mDistanceType;
    }

    public DistanceTo getDistanceTo() {
        return mDistanceTo;
    }

    public String getSpeechDigest() {
        return mSpeechDigest;
    }
}
