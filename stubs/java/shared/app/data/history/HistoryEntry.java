// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.HistoryEntry, one stored history item.
package shared.app.data.history;

public interface HistoryEntry<T> {
    String getKey();

    T getData();

    boolean isFavorite();

    long getTimestamp();
}
