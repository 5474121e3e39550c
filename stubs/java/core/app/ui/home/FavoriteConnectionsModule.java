// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.FavoriteConnectionsModule, a home module with favourite trips near the user.
package core.app.ui.home;

import core.app.location.UserLocation;

public interface FavoriteConnectionsModule {
    enum LocationStatus {
        FOUND,
        DISABLED,
        NOT_FOUND
    }

    void loadFavorites(UserLocation location, LocationStatus status, boolean allowReload);
}
