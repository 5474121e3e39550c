// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.GeoPoint, a coordinate.
package de.talnolor.data;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
