// Stand-in for the public transport SDK (not served by any registry): core.app.ConnectionUtils: connection helpers.
package core.app;

import android.content.Context;

import core.app.data.Stop;
import core.app.data.request.connection.ConnectionRequest;
import core.app.data.request.connection.ConnectionRequestHandler;

public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    public static int getDepartureTime(Stop stop, boolean scheduled) {
        return stop.getScheduledDeparture();
    }

    /** No timetable server is configured here, so there is no handler to refresh a connection. */
    public static ConnectionRequestHandler createRequestHandler(Context context, ConnectionRequest request) {
        return null;
    }
}
