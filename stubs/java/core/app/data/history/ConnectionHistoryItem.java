// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.ConnectionHistoryItem, a stored connection (alarm).
package core.app.data.history;

import core.app.data.Connection;

public class ConnectionHistoryItem extends HistoryItem<Connection> {
    private final boolean archived;

    public ConnectionHistoryItem(String key, Connection data, boolean archived) {
        super(key, data, false);
        this.archived = archived;
    }

    public boolean isArchived() {
        return archived;
    }
}
