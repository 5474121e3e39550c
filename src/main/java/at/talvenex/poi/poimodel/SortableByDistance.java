/*
 * Supplies the coordinate used for distance sorting, given a device Location.
 */
package at.talvenex.poi.poimodel;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public interface SortableByDistance {

    LatLng getSortableLocation(Location location);
}
