// Stand-in for the public transport SDK (not served by any registry): core.app.data.request.connection.ConnectionRequestStore: the trip search form's last request.
package core.app.data.request.connection;

public final class ConnectionRequestStore {
    private static ConnectionRequest stored;

    private ConnectionRequestStore() {
    }

    public static void store(ConnectionRequest request) {
        stored = request;
    }

    public static ConnectionRequest get() {
        return stored;
    }
}
