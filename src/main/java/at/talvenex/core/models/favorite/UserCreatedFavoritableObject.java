package at.talvenex.core.models.favorite;

/**
 * Until setFavoriteId is called, the wrappers implementing this report isFavorite as false.
 */
public interface UserCreatedFavoritableObject {
    /**
     * Sets the favoriteId. This is the tagId that is relevant in the Server Side history.
     * Until we know this id, we can not check the Favorite state.
     * <p/>
     * Only an implementation that is used for User created content, eg. calculated direction
     * should implement this interface
     *
     * @param favoriteId the favorite reference identifier
     */
    void setFavoriteId(String favoriteId);
}
