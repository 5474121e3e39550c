// Stand-in for the public transport SDK (not served by any registry): core.app.data.Stop, a departure or arrival of a connection.
package core.app.data;

import de.talnolor.data.Location;

public class Stop {
    private final Location location;
    private final int scheduledDeparture;

    public Stop(Location location, int scheduledDeparture) {
        this.location = location;
        this.scheduledDeparture = scheduledDeparture;
    }

    public Location getLocation() {
        return location;
    }

    /** Minutes of the service day. */
    public int getScheduledDeparture() {
        return scheduledDeparture;
    }
}
