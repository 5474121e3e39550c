// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.HistoryRepository (base of the location and request histories): items kept in memory by key, newest first.
package shared.app.data.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import de.talnolor.data.history.HAFExternalFavoriteCallback;

public abstract class HistoryRepository<T> {
    private final LinkedHashMap<String, HistoryEntry<T>> items = new LinkedHashMap<>();

    public abstract String getKey(T data);

    public synchronized List<HistoryEntry<T>> getItems() {
        List<HistoryEntry<T>> result = new ArrayList<>(items.values());
        Collections.reverse(result);
        return result;
    }

    public synchronized HistoryEntry<T> getItem(T data) {
        return data == null ? null : items.get(getKey(data));
    }

    public synchronized void putItem(HistoryEntry<T> entry) {
        items.remove(entry.getKey());
        items.put(entry.getKey(), entry);
    }

    public void putItem(HistoryEntry<T> entry, HAFExternalFavoriteCallback callback) {
        putItem(entry);
        if (callback != null) {
            callback.success(null, null);
        }
    }

    public synchronized void markAsFavorite(T data, boolean favorite, boolean external, HAFExternalFavoriteCallback callback) {
        if (data == null) {
            return;
        }
        HistoryEntry<T> existing = getItem(data);
        SimpleHistoryEntry<T> entry = new SimpleHistoryEntry<>(getKey(data), data, favorite);
        if (existing != null) {
            entry.timestamp = existing.getTimestamp();
        }
        items.put(entry.getKey(), entry);
        if (callback != null) {
            callback.success(null, null);
        }
    }

    public synchronized void delete(T data) {
        if (data != null) {
            items.remove(getKey(data));
        }
    }

    public void delete(T data, HAFExternalFavoriteCallback callback) {
        delete(data);
        if (callback != null) {
            callback.success(null, null);
        }
    }

    public synchronized void deleteAll() {
        items.clear();
    }
}
