// Stand-in for the public transport SDK (not served by any registry): core.app.data.history.HistoryItem, a stored trip or request.
package core.app.data.history;

public class HistoryItem<T> {
    private final String key;
    private final T data;
    private final boolean favorite;

    public HistoryItem(String key, T data, boolean favorite) {
        this.key = key;
        this.data = data;
        this.favorite = favorite;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
