// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.ActiveConnectionHistory, the connection under way.
package core.app.data.history;

import core.app.data.Connection;

public class ActiveConnectionHistory extends HistoryList<Connection> {
    private HistoryItem<Connection> active;

    public synchronized HistoryItem<Connection> getActive() {
        return active;
    }

    public synchronized void setActive(HistoryItem<Connection> item) {
        active = item;
    }

    public synchronized void update(HistoryEntries.ActiveEntry entry) {
        items.remove(active);
        active = entry;
        items.add(entry);
    }
}
