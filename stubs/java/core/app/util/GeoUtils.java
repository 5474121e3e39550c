// Stand-in for the public transport SDK (not served by any registry): core.app.util.GeoUtils: distances.
package core.app.util;

import de.talnolor.data.GeoPoint;

public final class GeoUtils {
    private GeoUtils() {
    }

    /** Great-circle distance in metres. */
    public static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
