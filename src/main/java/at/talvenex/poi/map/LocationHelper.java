/*
 * Builds a new PolylineOptions that copies the points, color, geodesic flag, visibility, width and
 * z-index of the given one, setting each property on the fresh object in turn.
 */
package at.talvenex.poi.map;

import com.google.android.gms.maps.model.PolylineOptions;

public class LocationHelper {

    /**
     * Basic cloner for {@link PolylineOptions}
     *
     * @param polylineOptions object to be cloned
     * @return object copy
     */
    public static PolylineOptions convertPolylineOptions(PolylineOptions polylineOptions) {
        PolylineOptions newObject = new PolylineOptions();
        // The fresh options start with no points, so addAll leaves the copy with the source's
        // points in the same order.
        newObject.addAll(polylineOptions.getPoints());
        newObject.color(polylineOptions.getColor());
        newObject.geodesic(polylineOptions.isGeodesic());
        newObject.visible(polylineOptions.isVisible());
        newObject.width(polylineOptions.getWidth());
        newObject.zIndex(polylineOptions.getZIndex());

        return newObject;
    }
}
