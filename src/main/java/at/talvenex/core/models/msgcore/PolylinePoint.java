package at.talvenex.core.models.msgcore;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The data representation of a polyline point is a list of latitude and longitude.
 * For example: [47.843338, 15.956552] or [47.842282, 15.949481]
 *
 * Note: During deserialization an instance of PolylinePoint could contain whatever data,
 * that is why we have to act defensively in isValid() and getters.
 */
public class PolylinePoint extends ArrayList<Double> {
    public PolylinePoint(int capacity) {
        super(capacity);
    }

    public PolylinePoint(Collection<? extends Double> collection) {
        super(collection);
    }

    /**
     * A valid point needs at least two entries with non-null latitude and longitude; entries after
     * index 1 are ignored.
     */
    public boolean isValid() {
        return size() >= 2 && get(0) != null && get(1) != null;
    }

    /**
     * Yields null instead of throwing for an invalid point.
     */
    public Double getLatitude() {
        return isValid()
                ? get(0) : null;
    }

    public Double getLongitude() {
        return isValid()
                ? get(1) : null;
    }

    public static PolylinePoint convert(LatLng point) {
        if (point == null) {
            return null;
        }
        // PolylinePoint is an ArrayList<Double>
        PolylinePoint polylinePoint = new PolylinePoint(2);
        // Index 0 is latitude and index 1 longitude, the order the getters read.
        polylinePoint.add(0, point.latitude);
        polylinePoint.add(1, point.longitude);
        return polylinePoint;
    }
}
