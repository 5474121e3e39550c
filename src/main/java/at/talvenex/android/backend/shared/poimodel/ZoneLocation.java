/*
 * Contract for a map zone built from one or more areas, with a point-in-zone test and a
 * rectangular bounds accessor.
 */
package at.talvenex.android.backend.shared.poimodel;

import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public interface ZoneLocation extends POIModel {
    List<ZoneLocationArea> getAreas();

    boolean containsLatLng(LatLng latLng);

    LatLngBounds getRectBounds();
}
