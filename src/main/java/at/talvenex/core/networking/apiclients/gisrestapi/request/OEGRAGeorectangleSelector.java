package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;

public class OEGRAGeorectangleSelector extends OEGRAAbstractSelector {

    /**
     * Latitude, aka Breitengrad, aka Breite, aka lat(itude), aka y
     * north-south
     */
    @SerializedName("@top")
    private double north; // y
    @SerializedName("@bottom")
    private double south; // y

    /**
     * longitude, aka Längengrad, aka Länge, aka lng, aka x
     * east-west
     */
    @SerializedName("@right")
    private double east; // x
    @SerializedName("@left")
    private double west; // x

    /**
     * Maps bounds corners to edges: southwest gives bottom and left, northeast gives top and
     * right. Bounds crossing the antimeridian give a left value greater than right.
     */
    public OEGRAGeorectangleSelector(LatLngBounds bounds) {
        super("talvenex.geo-rectangle");
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        this.south = sw.latitude;
        this.west = sw.longitude;
        this.east = ne.longitude;
        this.north = ne.latitude;
    }
}
