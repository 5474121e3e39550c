/*
 * Base map item contract: an identifier plus a visibility test against bounds.
 */
package at.talvenex.poi.poimodel;

import com.google.android.gms.maps.model.LatLngBounds;

public interface POIModel {

    String getIdentifier();

    boolean isVisibleOnMapBounds(LatLngBounds bounds);
}
