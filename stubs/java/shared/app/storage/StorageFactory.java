// Stand-in for the public transport SDK (not served by any registry): shared.app.storage.StorageFactory: the SDK's stores, kept in memory for the process.
package shared.app.storage;

import java.util.HashMap;
import java.util.Map;

public final class StorageFactory {
    private static final Map<String, KeyValueStore> STORES = new HashMap<>();
    private static final BitmapStore BITMAPS = new BitmapStore();

    private StorageFactory() {
    }

    public static synchronized KeyValueStore getStore(String name) {
        KeyValueStore store = STORES.get(name);
        if (store == null) {
            store = new KeyValueStore();
            STORES.put(name, store);
        }
        return store;
    }

    public static BitmapStore getBitmapStore() {
        return BITMAPS;
    }
}
