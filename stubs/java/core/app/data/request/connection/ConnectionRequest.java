// Stand-in for the public transport SDK (not served by any registry): core.app.data.request.connection.ConnectionRequest, a trip search from start to destination at a time.
package core.app.data.request.connection;

import core.app.data.DateTime;
import core.app.data.request.Request;
import de.talnolor.data.Location;

public class ConnectionRequest extends Request {
    public Location destination;
    public DateTime when;

    public ConnectionRequest(Location start, Location destination, DateTime when) {
        super(start);
        this.destination = destination;
        this.when = when;
    }
}
