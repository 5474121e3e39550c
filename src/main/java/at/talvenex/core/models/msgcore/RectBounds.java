/*
 * Holds a minimum and maximum latitude and longitude, read by Gson from the lat_min, lat_max,
 * lon_min and lon_max members; it has no accessors.
 */
package at.talvenex.core.models.msgcore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RectBounds implements Serializable {

    @SerializedName("lat_max")
    private Double mLatMax;

    @SerializedName("lat_min")
    private Double mLatMin;

    @SerializedName("lon_max")
    private Double mLonMax;

    @SerializedName("lon_min")
    private Double mLonMin;

}
