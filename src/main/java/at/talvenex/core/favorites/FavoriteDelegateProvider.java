/*
 * Wraps an optional FavoriteManagerDelegate. The no-argument constructor leaves it null, and
 * FavoriteManagerImpl checks for null before every use.
 */
package at.talvenex.core.favorites;

public class FavoriteDelegateProvider {

    private FavoriteManager.FavoriteManagerDelegate mDelegate;

    public FavoriteDelegateProvider() {
    }

    public FavoriteDelegateProvider(FavoriteManager.FavoriteManagerDelegate delegate) {
        mDelegate = delegate;
    }

    public FavoriteManager.FavoriteManagerDelegate getDelegate() {
        return mDelegate;
    }
}
