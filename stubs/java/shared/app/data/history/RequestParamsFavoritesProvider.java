// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.RequestParamsFavoritesProvider: adds and removes favourite trip searches at the host's favourite manager.
package shared.app.data.history;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import de.talnolor.data.history.ExternalRequestParamsWrapper;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteManager;
import shared.app.data.request.RequestParams;
import shared.app.data.request.connection.ConnectionRequestParams;

public class RequestParamsFavoritesProvider {
    public final Context context;
    public final HAFExternalFavoriteManager manager;
    public final ExternalFavoriteRegistry registry;
    public Map<String, ExternalFavoriteRequestParams> favorites = new HashMap<>();

    public RequestParamsFavoritesProvider(Context context, HAFExternalFavoriteManager manager, ExternalFavoriteRegistry registry) {
        this.context = context;
        this.manager = manager;
        this.registry = registry;
    }

    public void addFavorite(HistoryEntry<RequestParams> entry, HAFExternalFavoriteCallback callback) {
        if (manager == null || !(entry.getData() instanceof ConnectionRequestParams)) {
            callback.success(null, null);
            return;
        }
        manager.addFavoriteTripSearch(new ExternalRequestParamsWrapper((ConnectionRequestParams) entry.getData()), callback);
    }

    public void removeFavorite(HistoryEntry<RequestParams> entry, HAFExternalFavoriteCallback callback) {
        if (manager == null || entry == null || !(entry.getData() instanceof ConnectionRequestParams)) {
            callback.success(null, null);
            return;
        }
        manager.deleteFavoriteTripSearch(new ExternalRequestParamsWrapper((ConnectionRequestParams) entry.getData()), callback);
    }
}
