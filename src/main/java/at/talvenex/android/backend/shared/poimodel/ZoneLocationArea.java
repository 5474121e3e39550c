/*
 * Contract for one polygon area: outline points, hole rings as separate point lists, rectangular
 * bounds, a point containment test and a z-index.
 */
package at.talvenex.android.backend.shared.poimodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface ZoneLocationArea {
    List<LatLng> getPolylinePoints();

    List<List<LatLng>> getHoles();

    LatLngBounds getRectBounds();

    boolean contains(LatLng latLng);

    int getZIndex();
}
