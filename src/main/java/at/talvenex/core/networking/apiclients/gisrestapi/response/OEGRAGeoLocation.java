/*
 * Gson fills the two floats from "@lat" and "@lon", or the constructor sets them, and no shown
 * method changes them afterwards. locationLatLng() builds a Maps LatLng from them once and hands
 * back that object on later calls. equals and hashCode compare the raw float bits, not the LatLng.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Geo location of a GIS REST object ("talvenex.geo-location"), filled by Gson or built from a
 * latitude and longitude.
 */
public class OEGRAGeoLocation {
    @SerializedName("@lat")
    private float _lat;

    @SerializedName("@lon")
    private float _lon;

    /**
     * Built from lat and lon on first use; transient, so Gson skips it.
     */
    private transient LatLng mCache_locationLatLng;

    public OEGRAGeoLocation(float lat, float lon) {
        _lat = lat;
        _lon = lon;
    }

    public float lat() {
        return _lat;
    }

    public float lon() {
        return _lon;
    }

    public LatLng locationLatLng() {
        if (mCache_locationLatLng == null) {
            // The floats widen to double for LatLng, so the cached value carries float precision
            // only.
            mCache_locationLatLng = new LatLng(_lat, _lon);
        }
        return mCache_locationLatLng;
    }

    @Override
    public String toString() {
        // substring(17) strips "at.talvenex.core." from the class name before the identity hash
        // and the coordinates.
        return getClass().getName().substring(17) + "@" + System.identityHashCode(this) + ": { " + _lat + ", " + _lon + " }";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With floatToIntBits, 0.0f and -0.0f count as different and NaN counts as equal to
        // itself, the same as in equals. The result is 961 + 31*bits(lat) + bits(lon), wrapping on
        // int overflow.
        result = prime * result + Float.floatToIntBits(_lat);
        result = prime * result + Float.floatToIntBits(_lon);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        OEGRAGeoLocation other = (OEGRAGeoLocation) obj;
        return Float.floatToIntBits(_lat) == Float.floatToIntBits(other._lat)
                && Float.floatToIntBits(_lon) == Float.floatToIntBits(other._lon);
    }
}
