/*
 * Contract for models at several coordinates: bounds, all positions, and the position nearest a
 * target.
 */
package at.talvenex.poi.poimodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface MultipleLocations {
    LatLngBounds getBounds();

    LatLng getNearestPosition(LatLng target);

    List<LatLng> getPositions();
}
