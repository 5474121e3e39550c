/*
 * Gson shape of an add-favorite reply: just the stored favorite.
 */
package at.talvenex.core.user;

public class AddFavoriteGsonResponse {
    public GsonUserResponse.ExpandedFavorite favorite;
}
