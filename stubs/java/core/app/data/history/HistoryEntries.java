// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.HistoryEntries: entries written to the histories.
package core.app.data.history;

import core.app.data.Connection;
import core.app.data.DateTime;

public final class HistoryEntries {
    private HistoryEntries() {
    }

    public static class ActiveEntry extends ConnectionHistoryItem {
        public final DateTime lastUpdate;

        public ActiveEntry(String key, Connection connection, DateTime lastUpdate) {
            super(key, connection, false);
            this.lastUpdate = lastUpdate;
        }
    }
}
