// Stand-in for the public transport SDK (not served by any registry): shared.app.storage.KeyValueStore, a named string store.
package shared.app.storage;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class KeyValueStore {
    private final Map<String, String> values = new LinkedHashMap<>();

    public synchronized Set<String> keys() {
        return new LinkedHashSet<>(values.keySet());
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
