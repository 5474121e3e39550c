// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.History: the SDK's stored connections and requests.
package core.app.data.history;

import java.util.HashMap;
import java.util.Map;

import core.app.data.Connection;
import core.app.data.DateTime;
import core.app.data.request.Request;

public final class History {
    private static final ActiveConnectionHistory ACTIVE = new ActiveConnectionHistory();
    private static final ConnectionHistory CONNECTIONS = new ConnectionHistory();
    private static final HistoryList<Request> FAVORITE_REQUESTS = new HistoryList<>();
    private static final Map<Connection, DateTime> LAST_UPDATES = new HashMap<>();

    private History() {
    }

    public static ActiveConnectionHistory getActiveConnections() {
        return ACTIVE;
    }

    public static HistoryList<Connection> getConnectionHistory() {
        return CONNECTIONS;
    }

    public static HistoryList<Request> getFavoriteRequests() {
        return FAVORITE_REQUESTS;
    }

    public static boolean contains(Connection connection) {
        return CONNECTIONS.getItem(connection) != null;
    }

    public static void setActive(Connection connection, boolean active) {
        if (active) {
            HistoryItem<Connection> item = CONNECTIONS.getItem(connection);
            ACTIVE.setActive(item);
        } else {
            ACTIVE.setActive(null);
        }
    }

    public static void setLastUpdate(Connection connection, DateTime time) {
        LAST_UPDATES.put(connection, time);
    }
}
