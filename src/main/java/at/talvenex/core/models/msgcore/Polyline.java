package at.talvenex.core.models.msgcore;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Polyline model holds the points of a map polyline.
 * It can be converted to/from a List of LatLng.
 */
public class Polyline implements Serializable {

    @SerializedName("z-index")
    private Integer mZIndex;

    @SerializedName("rect-bounds")
    private RectBounds mRectBounds;

    // List of points, each one a [latitude, longitude] list
    @SerializedName("points")
    private List<List<Double>> mRawPoints;

    /**
     * No-arg constructor so Google Gson is able to create a new instance by reflection.
     */
    public Polyline() {
    }

    /**
     * The inverse of convert().
     * It creates a Polyline with points from a List of LatLng.
     */
    public Polyline(List<LatLng> path) {
        // A null path leaves mRawPoints null, so convert() on the result returns null rather than
        // an empty list.
        if (path != null) {
            mRawPoints = new ArrayList<>(path.size());
            for (LatLng latLng : path) {
                mRawPoints.add(PolylinePoint.convert(latLng));
            }
        }
    }

    public Integer getZIndex() {
        return mZIndex;
    }

    public RectBounds getRectBounds() {
        return mRectBounds;
    }

    public List<List<Double>> getRawPoints() {
        return mRawPoints;
    }

    /**
     * Returns null when the polyline is null or its points are null or empty. Otherwise it returns
     * a list, possibly empty, that skips each point without two non-null values.
     */
    public static List<LatLng> convert(Polyline polyline) {
        List<LatLng> path = new ArrayList<>();
        if (polyline != null && polyline.mRawPoints != null && polyline.mRawPoints.size() > 0) {
            for (List<Double> rawPoint : polyline.mRawPoints) {
                PolylinePoint point;

                // Gson builds points as plain lists, so they are wrapped to reuse isValid().
                // Points made by the LatLng constructor are already PolylinePoint and are used as
                // they are.
                if (rawPoint == null) {
                    continue;
                }
                if (!(rawPoint instanceof PolylinePoint)) {
                    point = new PolylinePoint(rawPoint);
                } else {
                    point = (PolylinePoint) rawPoint;
                }

                if (point.isValid()) {
                    path.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        } else {
            // mandatory points is null/empty
            return null;
        }
        return path;
    }
}
