/*
 * Does for saved requests what the location repository does for locations. Favorite changes pass
 * through a RequestParamsFavoritesProvider and reach local history only on success.
 * setExternalFavorites rebuilds the provider's map from the external trip searches and unmarks
 * local favorites not among them. Deleting also decides whether a request counts as a favorite,
 * and that rule differs for connections, station tables and other request types.
 */
package de.talnolor.data.history;

import android.content.Context;

import shared.app.data.history.ExternalFavoriteCallbackAdapter;
import shared.app.data.history.ExternalFavoriteRegistry;
import shared.app.data.history.ExternalFavoriteRepository;
import shared.app.data.history.ExternalFavoriteRequestParams;
import shared.app.data.history.HistoryEntry;
import shared.app.data.history.HistoryUtils;
import shared.app.data.history.RequestParamsFavoritesProvider;
import shared.app.data.history.RequestParamsHistoryRepository;
import shared.app.data.history.SimpleHistoryEntry;
import shared.app.data.request.RequestParams;
import shared.app.data.request.connection.ConnectionRequestParams;
import shared.app.data.request.stationtable.StationTableRequestParams;

import de.talnolor.app.MainConfig;

import java.util.HashMap;
import java.util.List;

public class TalveNexRequestParamsHistoryRepository extends RequestParamsHistoryRepository implements ExternalFavoriteRepository<HAFExternalFavoriteTripSearch> {

    public final RequestParamsFavoritesProvider favoritesProvider;

    public TalveNexRequestParamsHistoryRepository(Context context, HAFExternalFavoriteManager hafExternalFavoriteManager, ExternalFavoriteRegistry callbackRegistry) {
        this.favoritesProvider = new RequestParamsFavoritesProvider(context, hafExternalFavoriteManager, callbackRegistry);
        callbackRegistry.registerRequestParamsRepository(this);
    }

    @Override
    public synchronized void deleteAll() {
        super.deleteAll();
        this.favoritesProvider.favorites.clear();
    }

    @Override
    public void putItem(HistoryEntry<RequestParams> tripRequestHistoryEntry, HAFExternalFavoriteCallback callback) {
        if (tripRequestHistoryEntry.isFavorite()) {
            this.favoritesProvider.addFavorite(tripRequestHistoryEntry, new RequestParamsPutCallback(tripRequestHistoryEntry, callback));
        } else {
            // Rebuilds the request from its serialized string and wraps it in a new
            // SimpleHistoryEntry with the original key and timestamp. The provider receives the
            // original entry, while the callback later stores this rebuilt one.
            RequestParams requestParams = RequestParams.deserialize(RequestParams.class, tripRequestHistoryEntry.getData().serialize(0));
            SimpleHistoryEntry<RequestParams> favoriteTripRequestHistoryEntry = new SimpleHistoryEntry<>(tripRequestHistoryEntry.getKey(), requestParams);
            favoriteTripRequestHistoryEntry.timestamp = tripRequestHistoryEntry.getTimestamp();
            this.favoritesProvider.removeFavorite(tripRequestHistoryEntry, new RequestParamsPutCallback(favoriteTripRequestHistoryEntry, callback));
        }
    }

    @Override
    public void putItem(HistoryEntry<RequestParams> tripRequestHistoryEntry) {
        // Uses the same guard as for locations: a non-external request marked as favorite does not
        // replace a stored entry holding an ExternalFavoriteRequestParams.
        HistoryEntry<RequestParams> existingEntry = this.getItem(tripRequestHistoryEntry.getData());
        if (existingEntry != null) {
            RequestParams existingRequestParams = existingEntry.getData();
            RequestParams newRequestParams = tripRequestHistoryEntry.getData();

            if (existingRequestParams instanceof ExternalFavoriteRequestParams && !(newRequestParams instanceof ExternalFavoriteRequestParams) && tripRequestHistoryEntry.isFavorite()) {
                return;
            }
        }
        super.putItem(tripRequestHistoryEntry);
    }

    @Override
    public void setExternalFavorites(List<HAFExternalFavoriteTripSearch> externalFavorites) {
        RequestParamsFavoritesProvider provider = this.favoritesProvider;
        for (HistoryEntry<RequestParams> entry : getItems()) {
            ExternalFavoriteRequestParams newValueToInsert = null;
            for (HAFExternalFavoriteTripSearch externalFavorite : externalFavorites) {
                ExternalFavoriteRequestParams externalFavoriteRequestParams = new ExternalFavoriteRequestParams(externalFavorite);
                // An entry stays favorite only if its key matches the getKey of some external trip
                // search; otherwise it is unmarked below.
                if (entry.isFavorite() && entry.getKey().equals(getKey(externalFavoriteRequestParams))) {
                    newValueToInsert = externalFavoriteRequestParams;
                }
            }
            if (newValueToInsert == null) {
                markAsFavorite(entry.getData(), false, true, null);
            }
        }

        HashMap<String, ExternalFavoriteRequestParams> map = new HashMap<>();
        for (HAFExternalFavoriteTripSearch search : externalFavorites) {
            ExternalFavoriteRequestParams externalFavoriteTripSearch = new ExternalFavoriteRequestParams(search);
            // Trip searches with equal keys collapse to the last one in the list.
            map.put(getKey(externalFavoriteTripSearch), externalFavoriteTripSearch);
        }
        provider.favorites = map;
        for (String key : map.keySet()) {
            markAsFavorite(provider.favorites.get(key), true, true, null);
        }
    }

    @Override
    public synchronized void delete(final RequestParams tripRequestParams, HAFExternalFavoriteCallback callback) {
        // Non-connection requests and favorite connections go on to the favorite check. A
        // connection that is not a favorite falls through to the plain local delete.
        if (!(tripRequestParams instanceof ConnectionRequestParams) || HistoryUtils.isFavoriteConnection((ConnectionRequestParams) tripRequestParams)) {
            boolean isFavorite = true;
            // Other request types count as favorite by default. A station table request depends on
            // STBOARD_SHOW_STBOARD_FAVORITES: when the setting is off, it follows whether its
            // station is a favorite location; when it is on, it follows whether the station table
            // history holds a favorite entry for it. For example, with the setting off and a
            // non-favorite station, isFavorite is false, and the request is deleted locally with
            // an immediate success.
            if (tripRequestParams instanceof StationTableRequestParams) {
                if (!MainConfig.instance.settings.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
                    isFavorite = HistoryUtils.isFavoriteLocation(((StationTableRequestParams) tripRequestParams).station);
                } else {
                    HistoryEntry<RequestParams> stationTableEntry = HistoryUtils.getStationTableHistory().getItem(tripRequestParams);
                    isFavorite = stationTableEntry != null && stationTableEntry.isFavorite();
                }
            }
            if (isFavorite) {
                // A favorite is removed from the provider first, and the local delete and
                // forwarded success run only in the success handler. The return below skips the
                // immediate local delete.
                this.favoritesProvider.removeFavorite(this.getItem(tripRequestParams), new ExternalFavoriteCallbackAdapter(callback) {
                    @Override
                    public void success(List<HAFExternalFavoriteLocation> favorites, List<HAFExternalFavoriteTripSearch> searches) {
                        TalveNexRequestParamsHistoryRepository.super.delete(tripRequestParams);
                        super.success(favorites, searches);
                    }
                });
                return;
            }
        }

        super.delete(tripRequestParams);
        // Requests deleted locally report success at once, with two nulls, when a callback is
        // given.
        if (callback != null) {
            callback.success(null, null);
        }
    }


    /**
     * Unlike the location version, success stores the entry through this class's own putItem, so
     * the external-favorite guard there still applies.
     */
    public class RequestParamsPutCallback extends ExternalFavoriteCallbackAdapter {
        public final HistoryEntry<RequestParams> item;

        public RequestParamsPutCallback(HistoryEntry<RequestParams> item, HAFExternalFavoriteCallback callback) {
            super(callback);
            this.item = item;
        }

        @Override
        public void success(List<HAFExternalFavoriteLocation> favorites, List<HAFExternalFavoriteTripSearch> searches) {
            super.success(favorites, searches);
            TalveNexRequestParamsHistoryRepository.this.putItem(this.item);
        }
    }
}
