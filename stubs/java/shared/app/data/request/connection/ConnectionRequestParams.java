// Stand-in for the public transport SDK (not served by any registry): shared.app.data.request.connection.ConnectionRequestParams, a trip search (origin, destination, vias).
package shared.app.data.request.connection;

import de.talnolor.data.Location;
import shared.app.data.request.RequestParams;

public class ConnectionRequestParams extends RequestParams {
    public Location origin;
    public Location destination;
    public Location[] vias = new Location[0];

    public ConnectionRequestParams() {
    }

    public ConnectionRequestParams(Location origin, Location destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public Location getOrigin() {
        return origin;
    }

    public Location getDestination() {
        return destination;
    }
}
