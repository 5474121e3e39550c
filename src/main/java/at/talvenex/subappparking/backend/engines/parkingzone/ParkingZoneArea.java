/*
 * Turns one deserialized polygon into a map area. It converts the coordinate pairs into LatLng
 * lists for the outer ring and for each hole, reports the area's rectangle and z-index, and tests
 * whether a point lies inside. The converted rings are cached on first access, and the rectangle
 * comes from the polygon model's own cached bounds.
 */
package at.talvenex.subappparking.backend.engines.parkingzone;

import at.talvenex.poi.poimodel.ZoneLocationArea;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkingZoneArea implements ZoneLocationArea {


    // region .. initialization ..

    public static ParkingZoneArea create(ParkingZonesGsonResponse.Zone.Polygon polygon) {
        // A null polygon gives null, which ParkingZone.getAreas then skips.
        if (polygon == null) {
            return null;
        } else {
            ParkingZoneArea parkingZoneArea = new ParkingZoneArea();
            parkingZoneArea.mPolygon = polygon;
            return parkingZoneArea;
        }
    }

    // endregion


    // region .. properties ..

    private ParkingZonesGsonResponse.Zone.Polygon mPolygon;

    private List<LatLng> mPolylinePoints;

    private List<List<LatLng>> mPolylineHoles;

    private LatLngBounds mRectBounds;

    // endregion

    // region .. ZoneLocationArea implementation ..

    @Override
    public List<LatLng> getPolylinePoints() {
        if (mPolylinePoints == null) {
            // Remains null when the polygon has no points, so callers check for null before use.
            if (mPolygon.points != null && mPolygon.points.size() > 0)
                mPolylinePoints = convertFromDoubleArray(mPolygon.points);
        }
        return mPolylinePoints;
    }

    @Override
    public List<List<LatLng>> getHoles() {
        if (mPolylineHoles == null) {
            // Never null: a polygon without holes yields an empty list, which lets contains loop
            // without a check.
            mPolylineHoles = new ArrayList<>();
            if ((mPolygon.holes != null) && (mPolygon.holes.size() > 0)) {
                for (List<List<Double>> jsonCoordinateNumbers : mPolygon.holes) {
                    mPolylineHoles.add(convertFromDoubleArray(jsonCoordinateNumbers));
                }
            }
        }
        return mPolylineHoles;
    }

    /**
     * Reads each pair as [latitude, longitude]. Pairs with fewer than two elements or a null
     * coordinate are dropped, and extra elements are ignored. For example, [[48.2, 16.37], [48.3]]
     * becomes one LatLng(48.2, 16.37).
     */
    private List<LatLng> convertFromDoubleArray(List<List<Double>> coordinatePairs) {
        ArrayList<LatLng> returnList = new ArrayList<LatLng>();
        if (coordinatePairs != null && coordinatePairs.size() > 0) {
            LatLng point;
            for (List<Double> coordinatePair : coordinatePairs) {
                if (coordinatePair.size() >= 2) {
                    if ((coordinatePair.get(0) != null) && (coordinatePair.get(1) != null)) {
                        point = new LatLng(coordinatePair.get(0), coordinatePair.get(1));
                        returnList.add(point);
                    }
                }
            }
        }
        return returnList;
    }

    @Override
    public LatLngBounds getRectBounds() {
        // Falls back to a zero-size box at (0,0) when the polygon has no rect_bounds.
        return mPolygon.getPolygonBounds() == null ? new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0)) : mPolygon.getPolygonBounds();
    }

    @Override
    public int getZIndex() {
        // Returns -1 when no z-index was supplied.
        return mPolygon.zIndex == null ? -1 : mPolygon.zIndex;
    }

    @Override
    public boolean contains(LatLng latLng) {
        // A location inside a hole is not part of the area.
        for (List<LatLng> hole : getHoles()) {
            // Holes are checked before the outer ring, so a point in a hole returns false even
            // though the ring also contains it. Edges are treated as rhumb lines because geodesic
            // is false.
            if (PolyUtil.containsLocation(latLng, hole, false))
                return false;
        }

        if (getPolylinePoints() != null && PolyUtil.containsLocation(latLng, getPolylinePoints(), false))
            return true;

        return false;
    }

    // endregion

}
