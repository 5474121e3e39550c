/*
 * Event carrying an Android Location in a public, mutable field.
 */
package at.talvenex.core.ottobus;

import android.location.Location;

public class LocationChangedEvent {
    public Location mLocation;

    public LocationChangedEvent(Location location) {
        mLocation = location;
    }
}
