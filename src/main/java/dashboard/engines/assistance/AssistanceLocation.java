/*
 * Holds one place from the assistance response (description, address, coordinates and time) as
 * Gson reads it, and returns itself as its own persisted data. The raw "pos" object is kept as
 * Position and turned into a LatLng only when the getter is first asked. The result is cached in
 * an unannotated field.
 */
package dashboard.engines.assistance;

import at.talvenex.core.models.persistablemodel.PersistableModel;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AssistanceLocation implements PersistableModel {
    @SerializedName("description")
    private String mLocationDescription;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("pos")
    private Position mPosition;
    private LatLng mLocation;
    @SerializedName("timestamp")
    private Date mTimestamp;

    public String getLocationDescription() {
        return mLocationDescription;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Builds the LatLng from mPosition on the first call and reuses it afterwards. Returns null
     * while no position was sent.
     */
    public LatLng getLocation() {
        if ((mLocation == null) && (mPosition != null)) {
            mLocation = new LatLng(mPosition.getLatitude(), mPosition.getLongitude());
        }
        return mLocation;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        return "AssistanceLocation{" +
                "mLocationDescription='" + mLocationDescription + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mPosition=" + mPosition +
                ", mLocation=" + mLocation +
                ", timestamp=" + mTimestamp +
                '}';
    }

    @Override
    public Object getPersistableData() {
        return this;
    }

    /**
     * Raw coordinate pair exactly as it appears under the "pos" key. The values are boxed Doubles
     * and stay null when their key is absent.
     */
    public static class Position {

        @SerializedName("lat")
        private Double mLatitude;
        @SerializedName("lon")
        private Double mLongitude;

        public Double getLatitude() {
            return mLatitude;
        }

        public Double getLongitude() {
            return mLongitude;
        }
    }
}
