/*
 * Keeps the location history in step with an external favorites provider. Favorite changes made
 * through putItem or delete with a callback go to the provider first, and the local history
 * changes only in the success path of the wrapping callback. setExternalFavorites reconciles in
 * the other direction: it unmarks local favorites that are missing from the external list and
 * replaces the provider's favorites map with one built from that list.
 */
package de.talnolor.data.history;

import android.content.Context;

import shared.app.data.history.ExternalFavoriteCallbackAdapter;
import shared.app.data.history.ExternalFavoriteLocation;
import shared.app.data.history.ExternalFavoriteRegistry;
import shared.app.data.history.ExternalFavoriteRepository;
import shared.app.data.history.HistoryEntry;
import shared.app.data.history.HistoryUtils;
import shared.app.data.history.LocationFavoritesProvider;
import shared.app.data.history.LocationHistoryRepository;

import de.talnolor.data.Location;

import java.util.HashMap;
import java.util.List;

public class TalveNexLocationHistoryRepository extends LocationHistoryRepository implements ExternalFavoriteRepository<HAFExternalFavoriteLocation> {
    public final LocationFavoritesProvider favoritesProvider;

    public TalveNexLocationHistoryRepository(Context context, HAFExternalFavoriteManager hafExternalFavoriteManager, ExternalFavoriteRegistry callbackRegistry) {
        this.favoritesProvider = new LocationFavoritesProvider(context, hafExternalFavoriteManager, callbackRegistry);
        // The repository registers itself with the same registry it passed to the provider.
        callbackRegistry.registerLocationRepository(this);
    }

    @Override
    public synchronized void deleteAll() {
        super.deleteAll();
        // The provider's favorites are cleared directly, not removed one by one through
        // removeFavorite.
        this.favoritesProvider.favorites.clear();
    }

    @Override
    public void putItem(HistoryEntry<Location> locationHistoryEntry, HAFExternalFavoriteCallback callback) {
        if (locationHistoryEntry.isFavorite()) {
            // The favorite flag picks add or remove. Either way, the entry reaches local history
            // only once the provider reports success through LocationPutCallback.
            this.favoritesProvider.addFavorite(locationHistoryEntry, new LocationPutCallback(locationHistoryEntry, callback));
        } else {
            this.favoritesProvider.removeFavorite(locationHistoryEntry, new LocationPutCallback(locationHistoryEntry, callback));
        }
    }

    @Override
    public void putItem(HistoryEntry<Location> locationHistoryEntry) {
        HistoryEntry<Location> existingEntry = this.getItem(locationHistoryEntry.getData());
        if (existingEntry != null) {
            Location existingLocation = existingEntry.getData();
            Location newLocation = locationHistoryEntry.getData();

            // Stops a plain location marked as favorite from replacing a stored entry whose
            // location came from the external favorites; non-favorite writes and external
            // locations still go through.
            if (existingLocation instanceof ExternalFavoriteLocation && !(newLocation instanceof ExternalFavoriteLocation) && locationHistoryEntry.isFavorite()) {
                return;
            }

        }
        super.putItem(locationHistoryEntry);
    }

    @Override
    public void setExternalFavorites(List<HAFExternalFavoriteLocation> externalFavorites) {
        // unmark stored favorites that are no longer among the external favorites
        for (HistoryEntry<Location> item : getItems()) {
            ExternalFavoriteLocation newValueToInsert = null;
            for (HAFExternalFavoriteLocation externalFavorite : externalFavorites) {
                ExternalFavoriteLocation externalFavoriteLocation = new ExternalFavoriteLocation(externalFavorite);
                // Keys are compared through getKey, so an item stays favorite when its key equals
                // that of any external favorite; the found value serves only as a flag.
                if (item.isFavorite() && item.getKey().equals(getKey(externalFavoriteLocation))) {
                    newValueToInsert = externalFavoriteLocation;
                }
            }
            if (newValueToInsert == null) {
                markAsFavorite(item.getData(), false, true, null);
            }
        }
        HashMap<String, ExternalFavoriteLocation> map = new HashMap<>();
        // External favorites that share a key collapse to the last one in the list.
        for (HAFExternalFavoriteLocation item : externalFavorites) {
            ExternalFavoriteLocation externalFavoriteLocation = new ExternalFavoriteLocation(item);
            map.put(getKey(externalFavoriteLocation), externalFavoriteLocation);
        }
        // The provider's map is replaced as a whole, and only then is each of its entries marked
        // as favorite.
        this.favoritesProvider.favorites = map;
        for (String key : map.keySet()) {
            markAsFavorite(this.favoritesProvider.favorites.get(key), true, true, null);
        }
    }

    @Override
    public synchronized void delete(final Location location, HAFExternalFavoriteCallback callback) {
        // A non-favorite location is deleted locally at once, and the callback, if given, gets
        // success with two nulls. A favorite is first removed from the provider, and the local
        // delete runs only in its success handler.
        if (!HistoryUtils.isFavoriteLocation(location)) {
            super.delete(location);
            if (callback != null) {
                callback.success(null, null);
            }
        } else {
            this.favoritesProvider.removeFavorite(this.getItem(location), new ExternalFavoriteCallbackAdapter(callback) {
                @Override
                public void success(List<HAFExternalFavoriteLocation> favorites, List<HAFExternalFavoriteTripSearch> searches) {
                    // The qualified super call reaches the one-argument delete of the base
                    // repository.
                    TalveNexLocationHistoryRepository.super.delete(location);
                    super.success(favorites, searches);
                }
            });
        }
    }


    /**
     * Forwards success to the wrapped callback first, then stores the entry through the base
     * putItem, so the external-favorite guard in this class's putItem does not apply here.
     */
    public class LocationPutCallback extends ExternalFavoriteCallbackAdapter {
        public final HistoryEntry<Location> item;

        public LocationPutCallback(HistoryEntry<Location> item, HAFExternalFavoriteCallback callback) {
            super(callback);
            this.item = item;
        }

        @Override
        public void success(List<HAFExternalFavoriteLocation> favorites, List<HAFExternalFavoriteTripSearch> searches) {
            super.success(favorites, searches);
            TalveNexLocationHistoryRepository.super.putItem(item);
        }
    }
}
