/*
 * Holds one position report read by Gson, with latitude, longitude, accuracy and timestamp. Every
 * value is a nullable wrapper, and the class offers only getters, so a report is read-only once
 * parsed.
 */
package at.talvenex.core.models.msgcore;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class GeoLocation implements Serializable {

    @SerializedName("lat")
    @Expose
    private Double mLatitude;

    @SerializedName("lon")
    @Expose
    private Double mLongitude;

    @SerializedName("accuracy")
    @Expose
    private Double mAccuracy;

    @SerializedName("timestamp")
    @Expose
    private Date mTimestamp;

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Double getAccuracy() {
        return mAccuracy;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns null unless both coordinates are set. A report with only a latitude therefore gives
     * no LatLng, rather than a NullPointerException from unboxing a null Double.
     */
    public LatLng getLatLng() {
        if (mLatitude == null || mLongitude == null) {
            return null;
        }
        return new LatLng(mLatitude, mLongitude);
    }

}
