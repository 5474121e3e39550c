// Stand-in for the public transport SDK (not served by any registry): lib.core.FavoritesHelper (the SDK's favourite stores and their change notification,
// which the SDK's screens showing favourites listen to).
package lib.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.talnolor.data.history.HAFExternalFavoriteManager;

public final class FavoritesHelper {
    /** A favourite store of the SDK. */
    public interface Favorites {
        void deleteAll();
    }

    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private FavoritesHelper() {
    }

    public static void notifyFavoritesChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Runs the listener on each change notice (on the notifying thread) until it is removed. */
    public static void addFavoritesChangedListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void removeFavoritesChangedListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** The SDK keeps no favourites of its own here; the host's manager holds them. */
    public static Favorites getLocationFavorites(Context context, HAFExternalFavoriteManager manager) {
        return null;
    }

    public static Favorites getProductFavorites(Context context, HAFExternalFavoriteManager manager) {
        return null;
    }
}
