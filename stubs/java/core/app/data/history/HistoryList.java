// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.HistoryList, a list of stored items.
package core.app.data.history;

import java.util.ArrayList;
import java.util.List;

public class HistoryList<T> {
    protected final List<HistoryItem<T>> items = new ArrayList<>();

    public synchronized List<HistoryItem<T>> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized void add(HistoryItem<T> item) {
        items.add(item);
    }

    public synchronized HistoryItem<T> getItem(T data) {
        for (HistoryItem<T> item : items) {
            if (item.getData() == data || (item.getData() != null && item.getData().equals(data))) {
                return item;
            }
        }
        return null;
    }
}
