// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.SimpleHistoryEntry, a plain history item.
package shared.app.data.history;

public class SimpleHistoryEntry<T> implements HistoryEntry<T> {
    private final String key;
    private final T data;
    public boolean favorite;
    public long timestamp = System.currentTimeMillis();

    public SimpleHistoryEntry(String key, T data) {
        this.key = key;
        this.data = data;
    }

    public SimpleHistoryEntry(String key, T data, boolean favorite) {
        this(key, data);
        this.favorite = favorite;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
