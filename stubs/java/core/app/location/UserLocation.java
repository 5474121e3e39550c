// Stand-in for the public transport SDK (not served by any registry): core.app.location.UserLocation, the user's position.
package core.app.location;

import de.talnolor.data.GeoPoint;

public class UserLocation {
    private final GeoPoint coordinates;

    public UserLocation(GeoPoint coordinates) {
        this.coordinates = coordinates;
    }

    public GeoPoint getCoordinates() {
        return coordinates;
    }
}
