/*
 * One polygon of a zone: outline points, holes, drawing z-index, a point containment test and its
 * bounding rectangle.
 */
package at.talvenex.poi.poimodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface ZoneLocationArea {
    List<LatLng> getPolylinePoints();

    int getZIndex();

    List<List<LatLng>> getHoles();

    boolean contains(final LatLng location);

    LatLngBounds getRectBounds();
}
