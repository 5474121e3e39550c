// Stand-in for the public transport SDK (not served by any registry): core.app.data.request.connection.ConnectionRequestHandler: refreshes a connection and tells its listeners.
package core.app.data.request.connection;

import java.util.ArrayList;
import java.util.List;

import core.app.data.Connection;

public abstract class ConnectionRequestHandler {
    public final List<ConnectionRequestListener> listeners = new ArrayList<>();

    public abstract void refresh(Connection connection);
}
