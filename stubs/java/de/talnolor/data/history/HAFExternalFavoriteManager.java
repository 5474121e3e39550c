// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.history.HAFExternalFavoriteManager, the
// SDK's extension point through which the host app keeps the user's favourite locations and trip searches.
package de.talnolor.data.history;

import android.content.Intent;

public interface HAFExternalFavoriteManager {
    void requestFavorites(HAFExternalFavoriteCallback callback);

    void addFavoriteTripSearch(HAFExternalFavoriteTripSearch tripSearch, HAFExternalFavoriteCallback callback);

    void deleteFavoriteTripSearch(HAFExternalFavoriteTripSearch tripSearch, HAFExternalFavoriteCallback callback);

    void addFavoriteLocation(HAFExternalFavoriteLocation location, HAFExternalFavoriteCallback callback);

    void deleteFavoriteLocation(HAFExternalFavoriteLocation location, HAFExternalFavoriteCallback callback);

    boolean isUserLoggedIn();

    boolean requiresUserLogin();

    Intent getUserLoginIntent();
}
