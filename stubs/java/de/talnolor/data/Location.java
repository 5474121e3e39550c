// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.Location, a named place (station, address or POI) with its coordinate.
package de.talnolor.data;

import java.io.Serializable;

public class Location implements Serializable {
    public String name;
    public double latitude;
    public double longitude;

    public Location() {
    }

    public Location(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public GeoPoint getPoint() {
        return new GeoPoint(latitude, longitude);
    }

    /** name|latitude|longitude, read back by createLocation. */
    public String getLocationAsString() {
        return (name != null ? name : "") + "|" + latitude + "|" + longitude;
    }

    public static Location createLocation(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split("\\|");
        try {
            return new Location(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
        } catch (RuntimeException e) {
            return new Location(value, 0, 0);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Location && getLocationAsString().equals(((Location) obj).getLocationAsString());
    }

    @Override
    public int hashCode() {
        return getLocationAsString().hashCode();
    }
}
