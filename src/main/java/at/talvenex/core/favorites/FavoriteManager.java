/*
 * Declares the favourites API: an in-memory list of the user's favourites that can be fetched,
 * added to and removed from, queried by type or identifier, and turned into message objects for
 * the map. Results of the server operations are reported through the nested callbacks.
 */
package at.talvenex.core.favorites;

import at.talvenex.core.favorites.models.favorites.FavoriteRouteDTO;
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded;
import at.talvenex.core.models.favorite.DirectionFavorite;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.user.GsonUserResponse;

import java.util.Date;
import java.util.List;

public interface FavoriteManager {
    /**
     * Supplied by the app. It builds Favorite objects from server entries, where a null return
     * makes FavoriteManagerImpl skip the entry, and it names the favourites list that is read and
     * written.
     */
    public static interface FavoriteManagerDelegate {
        public Favorite createFavorite(at.talvenex.core.models.favorite.Favorite.FavoriteType favoriteType, GsonUserResponse.ExpandedFavorite favorite);
        public Favorite createFavorite(String objectId, MultiFavoriteExpanded favorite);
        public Favorite createRouteFavorite(FavoriteRouteDTO favoriteRouteDTO);
        public String getFavoritesListName();
    }

    /**
     * In FavoriteManagerImpl, completion receives null on success and the error otherwise.
     */
    public interface FetchFavoritesCallback {
        public void completion(TalvenexError error);
    }

    public interface AddFavoriteCallback {
        public void success(String objectId);
        public void failure(TalvenexError error);
    }

    /**
     * Drops the in-memory favourites and ids. The recreate variant then refills them from stored
     * data and notifies observers.
     */
    void invalidateFavoriteObjectsAndIds();

    void invalidateAndRecreateFavoriteObjectsAndIds();

    List<Favorite> getFavorites(at.talvenex.core.models.favorite.Favorite.FavoriteType favoriteType);

    List<SimpleFavorite> getSimpleFavorites();

    List<DirectionFavorite> getDirectionFavorites();

    Favorite getFavorite(String favoriteReferenceIdentifier);

    String getFavoriteId(String objectId);

    boolean isFavorite(String objectId);

    void fetchAllFavorites(FetchFavoritesCallback callback);

    void removeFavorite(Favorite favorite, FetchFavoritesCallback callback);

    void addFavorite(Favorite favorite, AddFavoriteCallback callback);

    GsonUserResponse.ExpandedFavorite createMsgJson(SimpleFavorite favorite);

    GsonUserResponse.TalvenexDirectionGson createMapDirectionsMsgJson(DirectionFavorite favorite);

    GsonUserResponse.ExpandedFavorite createMapItemMsgJson(SimpleFavorite favorite);

    FavoriteManagerDelegate getDelegate();

    Date getLastFavoriteUpdateTimestamp();
}
