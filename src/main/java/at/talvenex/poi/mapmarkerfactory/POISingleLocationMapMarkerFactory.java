package at.talvenex.poi.mapmarkerfactory;

import at.talvenex.poi.poimodel.SingleLocation;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Marker factory that produces exactly one marker per location.
 */
public interface POISingleLocationMapMarkerFactory extends POIMapMarkerFactory
{
    /**
     * This is similar to the createMarkerForMultipleLocations counterpart but should return a single
     * MarkerOptions.
     *
     * @param singleLocation the model to create the marker from.
     * @return a single marker option.
     */
    MarkerOptions createMarkerOptions(final SingleLocation singleLocation);
}
