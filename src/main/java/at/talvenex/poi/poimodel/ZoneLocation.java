/*
 * A POIModel covering one or more areas, with a containment test, an enclosing rectangle and a
 * display string.
 */
package at.talvenex.poi.poimodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface ZoneLocation extends POIModel {
    boolean containsLatLng(LatLng location);

    List<ZoneLocationArea> getAreas();

    LatLngBounds getRectBounds();

    String getDisplay();
}
