// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.LocationFavoritesProvider: adds and removes favourite locations at the host's favourite manager.
package shared.app.data.history;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteManager;

public class LocationFavoritesProvider {
    public final Context context;
    public final HAFExternalFavoriteManager manager;
    public final ExternalFavoriteRegistry registry;
    public Map<String, ExternalFavoriteLocation> favorites = new HashMap<>();

    public LocationFavoritesProvider(Context context, HAFExternalFavoriteManager manager, ExternalFavoriteRegistry registry) {
        this.context = context;
        this.manager = manager;
        this.registry = registry;
    }

    public void addFavorite(HistoryEntry<Location> entry, HAFExternalFavoriteCallback callback) {
        if (manager == null) {
            callback.success(null, null);
            return;
        }
        manager.addFavoriteLocation(new ExternalFavoriteLocationAdapter(entry.getData()), callback);
    }

    public void removeFavorite(HistoryEntry<Location> entry, HAFExternalFavoriteCallback callback) {
        if (manager == null || entry == null) {
            callback.success(null, null);
            return;
        }
        manager.deleteFavoriteLocation(new ExternalFavoriteLocationAdapter(entry.getData()), callback);
    }
}
