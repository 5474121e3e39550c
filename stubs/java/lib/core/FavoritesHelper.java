// Stand-in for the public transport SDK (not served by any registry): lib.core.FavoritesHelper (the SDK's favourite stores and their change notification).
package lib.core;

import android.content.Context;

import de.talnolor.data.history.HAFExternalFavoriteManager;

public final class FavoritesHelper {
    /** A favourite store of the SDK. */
    public interface Favorites {
        void deleteAll();
    }

    private static int changeCount;

    private FavoritesHelper() {
    }

    public static void notifyFavoritesChanged() {
        changeCount++;
    }

    public static int getChangeCount() {
        return changeCount;
    }

    /** The SDK keeps no favourites of its own here; the host's manager holds them. */
    public static Favorites getLocationFavorites(Context context, HAFExternalFavoriteManager manager) {
        return null;
    }

    public static Favorites getProductFavorites(Context context, HAFExternalFavoriteManager manager) {
        return null;
    }
}
