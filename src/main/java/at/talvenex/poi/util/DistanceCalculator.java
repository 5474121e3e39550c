/*
 * Turns the straight-line distance between a POI model and a device location into display text.
 * The public overload reduces the model to one point (its own position, or the nearest of several)
 * and hands it to the private overload, which measures metres with Location.distanceTo and passes
 * them to formatString for metre or kilometre text.
 */
package at.talvenex.poi.util;

import android.location.Location;

import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;

public class DistanceCalculator {

    public static String calculateDistance(POIModel model, Location location) {
        if (model instanceof SingleLocation)
            return calculateDistance(((SingleLocation) model).getPosition(), location);
        if (model instanceof MultipleLocations) {
            // Checked here because the LatLng below needs the location's coordinates; any other
            // model type also yields null.
            if (location == null)
                return null;
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng position = ((MultipleLocations) model).getNearestPosition(latLng);
            return calculateDistance(position, location);
        }
        return null;
    }

    private static String calculateDistance(LatLng position, Location location) {
        if (position == null || location == null)
            return null;
        // A temporary Location carries the model's coordinates so the platform distance
        // calculation can be used; distanceTo returns metres.
        final Location modellocation = new Location( location.getProvider());
        modellocation.setLatitude(position.latitude);
        modellocation.setLongitude(position.longitude);
        final float distance = modellocation.distanceTo(location);
        return formatString(new Float(distance).doubleValue());
    }


    public static String formatString(Double distanceValue) {
        // Example: 850.7 gives "850 m" (intValue truncates the metres), 2340 gives "2.34 km",
        // 12345 gives "12.3 km"; DecimalFormat uses the default locale's decimal separator, and a
        // null argument throws.
        final float kmDistance = (float) (distanceValue * 0.001);
        Integer mDistance = distanceValue.intValue();
        String distance;
        String format;

        if (kmDistance < 1) {
            format = "m";
            distance = String.valueOf(mDistance).concat(" ").concat(format);
        } else if (1 <= kmDistance && kmDistance < 10) {
            format = "km";
            distance = new DecimalFormat("#.##").format(kmDistance) + " " + format;
        } else {
            format = "km";
            distance = new DecimalFormat("#.#").format(kmDistance) + " " + format;
        }
        return distance;
    }
}
