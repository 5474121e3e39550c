// Stand-in for the public transport SDK (not served by any registry): shared.app.data.history.ExternalFavoriteRepository, a history that takes the host app's favourites.
package shared.app.data.history;

import java.util.List;

public interface ExternalFavoriteRepository<T> {
    void setExternalFavorites(List<T> favorites);
}
