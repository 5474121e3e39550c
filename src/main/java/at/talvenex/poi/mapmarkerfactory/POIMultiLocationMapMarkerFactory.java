package at.talvenex.poi.mapmarkerfactory;

import at.talvenex.poi.poimodel.MultipleLocations;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Marker factory for models that can need more than one marker each.
 */
public interface POIMultiLocationMapMarkerFactory extends POIMapMarkerFactory
{
    /**
     * In some cases we need more than one marker for a MultipleLocations.
     *
     * @param multipleLocations the model to create the markers from.
     * @return a list of multiple marker options.
     */
    List<MarkerOptions> createMarkerOptions(final MultipleLocations multipleLocations);
}
