/*
 * Describes a circular area for the "talvenex.geo-circle" selection. Gson writes the centre's
 * latitude and longitude and a radius as "@latitude", "@longitude" and "@distance".
 */
package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class OEGRAGeocircleSelector extends OEGRAAbstractSelector {

    @SerializedName("@latitude")
    private double latitude;
    @SerializedName("@longitude")
    private double longitude;
    @SerializedName("@distance")
    private int distance_in_kilometers;

    /**
     * The distance is stored as given, with no range check, so zero or negative values pass
     * through.
     */
    public OEGRAGeocircleSelector(LatLng centre, int distance_in_kilometers) {
        super("talvenex.geo-circle");
        this.latitude = centre.latitude;
        this.longitude = centre.longitude;
        this.distance_in_kilometers = distance_in_kilometers;
    }
}
