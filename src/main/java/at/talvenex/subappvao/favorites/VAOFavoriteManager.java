/*
 * Bridges the core FavoriteManager to the HAFExternalFavoriteManager interface, so the HAF side
 * reads and edits favorites stored by the core app. One lazily created instance registers itself
 * on the application bus, and each FavoriteListChangedEvent drops and rebuilds two cached lists,
 * locations and trip searches, converted by VAOFavoriteHelper. Add and delete requests convert the
 * HAF object, post the core call to the main thread, and answer the HAF callback with the cached
 * lists as they stand when the core callback runs. requestFavorites asks the core manager to fetch
 * only while both caches are null.
 */
package at.talvenex.subappvao.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.models.favorite.externalfavorites.ExternalMapDirectionsFavorite;
import at.talvenex.core.models.favorite.externalfavorites.ExternalMapItemFavorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappvao.VAOSubApp;
import at.talvenex.subappvao.intent.VAOIntentProvider;

import com.squareup.otto.Subscribe;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteManager;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VAOFavoriteManager implements HAFExternalFavoriteManager {

    /**
     * Created by the first getInstance call and never reset in this class, so the bus registration
     * made by its constructor happens once.
     */
    private static VAOFavoriteManager sInstanceHolder;
    @Inject
    Context mApplicationContext;
    @Inject
    FavoriteManager mFavoriteManager;
    @Inject
    VAOIntentProvider mIntentProvider;

    /**
     * Null until the first FavoriteListChangedEvent, then set to null and rebuilt on each later
     * one; callers receive this same list instance, so in-place changes such as clearing vias stay
     * in the cache.
     */
    private List<HAFExternalFavoriteLocation> mHafExternalFavoriteLocations;
    private List<HAFExternalFavoriteTripSearch> mHafExternalFavoriteTripSearches;

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances,
     * each of which would register on the bus.
     */
    public static synchronized VAOFavoriteManager getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new VAOFavoriteManager();
        }
        return sInstanceHolder;
    }

    protected VAOFavoriteManager() {
        // Injection runs before bus registration, so the fields the event handlers use are set
        // before any event can be delivered.
        VAOSubApp.getComponent().inject(this);

        Runnable register = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.register(VAOFavoriteManager.this);
            }
        };
        // Registration must run on the main thread; from another thread it is posted and happens
        // later, so events sent before that post runs do not reach this instance.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(register);
        }else{
            register.run();
        }
    }

    @Override
    public void requestFavorites(final HAFExternalFavoriteCallback hafExternalFavoriteCallback) {
        // Fetches only when neither cache exists; with one list cached no fetch happens and the
        // missing list is reported as empty. Example: locations cached and trip searches null
        // gives the cached locations plus a new empty list.
        if (mHafExternalFavoriteLocations == null
                && mHafExternalFavoriteTripSearches == null) {
            mFavoriteManager.fetchAllFavorites(new FavoriteManager.FetchFavoritesCallback() {
                @Override
                public void completion(TalvenexError error) {
                    if (error != null) {
                        String errorMessage = TalvenexError.getErrorMessage(error);

                        if (errorMessage != null) {
                            // The core error text follows the generic message after a blank line;
                            // with no text only the generic message is sent.
                            errorMessage = String.format("Beim Laden der Favoriten ist ein Fehler aufgetreten!\n\n%s", errorMessage);
                        } else {
                            errorMessage = "Beim Laden der Favoriten ist ein Fehler aufgetreten!";
                        }

                        // Every failure in this class passes -1 and null as the first two
                        // arguments, with only the message differing.
                        hafExternalFavoriteCallback.failure(-1, null,
                                errorMessage);
                    } else {
                        // Reads the fields when the fetch completes, not when it started, so it
                        // reports whatever the event handler has stored by then, or empty lists if
                        // nothing has.
                        List<HAFExternalFavoriteLocation> locations = mHafExternalFavoriteLocations != null ? mHafExternalFavoriteLocations : new ArrayList<HAFExternalFavoriteLocation>();
                        List<HAFExternalFavoriteTripSearch> tripSearches = mHafExternalFavoriteTripSearches != null ? mHafExternalFavoriteTripSearches : new ArrayList<HAFExternalFavoriteTripSearch>();
                        clearViasIfMoreThanTwo(tripSearches);
                        hafExternalFavoriteCallback.success(locations, tripSearches);
                    }
                }
            });
        } else {
            List<HAFExternalFavoriteLocation> locations = mHafExternalFavoriteLocations != null ? mHafExternalFavoriteLocations : new ArrayList<HAFExternalFavoriteLocation>();
            List<HAFExternalFavoriteTripSearch> tripSearches = mHafExternalFavoriteTripSearches != null ? mHafExternalFavoriteTripSearches : new ArrayList<HAFExternalFavoriteTripSearch>();
            clearViasIfMoreThanTwo(tripSearches);
            hafExternalFavoriteCallback.success(locations, tripSearches);
        }
    }

    /**
     * Changes each trip search in place, and since the list passed in is usually the cached one,
     * the cleared vias stay cleared for later callers too. Example: a search with 3 vias ends with
     * 0, one with 2 keeps 2, and an empty list does nothing.
     */
    private void clearViasIfMoreThanTwo(List<HAFExternalFavoriteTripSearch> tripSearches) {
        // Trip searches with more than two vias lose all of their vias.
        for (HAFExternalFavoriteTripSearch hafExternalFavoriteTripSearch : tripSearches) {
            if (hafExternalFavoriteTripSearch.getVias().size() > 2) {
                hafExternalFavoriteTripSearch.getVias().clear();
            }
        }
    }

    @Override
    public void addFavoriteTripSearch(final HAFExternalFavoriteTripSearch hafExternalFavoriteTripSearch, final HAFExternalFavoriteCallback hafExternalFavoriteCallback) {
        // The logicalId from the core manager is not used; the HAF callback gets whatever the
        // cache holds at the moment this runs.
        FavoriteManager.AddFavoriteCallback addFavoriteCallback = new FavoriteManager.AddFavoriteCallback() {
            @Override
            public void success(String logicalId) {
                List<HAFExternalFavoriteLocation> locations = mHafExternalFavoriteLocations != null ? mHafExternalFavoriteLocations : new ArrayList<HAFExternalFavoriteLocation>();
                List<HAFExternalFavoriteTripSearch> tripSearches = mHafExternalFavoriteTripSearches != null ? mHafExternalFavoriteTripSearches : new ArrayList<HAFExternalFavoriteTripSearch>();
                clearViasIfMoreThanTwo(tripSearches);
                hafExternalFavoriteCallback.success(locations, tripSearches);
            }

            @Override
            public void failure(TalvenexError error) {
                hafExternalFavoriteCallback.failure(-1, null,
                        "Es trat ein Fehler beim Hinzufügen des Favorits auf.");
            }
        };

        // Conversion runs on the calling thread; only the core manager call is moved to the main
        // thread.
        final ExternalMapDirectionsFavorite externalMapDirectionsFavorite = VAOFavoriteHelper.getExternalMapDirections(hafExternalFavoriteTripSearch);

        // Posting happens even when already on the main thread, so the core call always runs after
        // this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFavoriteManager.addFavorite(externalMapDirectionsFavorite, addFavoriteCallback);
            }
        });

    }

    @Override
    public void deleteFavoriteTripSearch(final HAFExternalFavoriteTripSearch hafExternalFavoriteTripSearch, final HAFExternalFavoriteCallback hafExternalFavoriteCallback) {
        // Removal reports through a fetch-style completion callback, where a null error means the
        // favorite was removed.
        FavoriteManager.FetchFavoritesCallback removeFavoriteCallback = new FavoriteManager.FetchFavoritesCallback() {
            @Override
            public void completion(TalvenexError error) {
                if (error != null) {
                    hafExternalFavoriteCallback.failure(-1, null,
                            "Es trat ein Fehler beim Entfernen des Favorits auf.");
                } else {
                    List<HAFExternalFavoriteLocation> locations = mHafExternalFavoriteLocations != null ? mHafExternalFavoriteLocations : new ArrayList<HAFExternalFavoriteLocation>();
                    List<HAFExternalFavoriteTripSearch> tripSearches = mHafExternalFavoriteTripSearches != null ? mHafExternalFavoriteTripSearches : new ArrayList<HAFExternalFavoriteTripSearch>();
                    clearViasIfMoreThanTwo(tripSearches);
                    hafExternalFavoriteCallback.success(locations, tripSearches);
                }
            }
        };

        final ExternalMapDirectionsFavorite externalMapDirectionsFavorite = VAOFavoriteHelper.getExternalMapDirections(hafExternalFavoriteTripSearch);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFavoriteManager.removeFavorite(externalMapDirectionsFavorite, removeFavoriteCallback);
            }
        });
    }

    @Override
    public void addFavoriteLocation(final HAFExternalFavoriteLocation hafExternalFavoriteLocation, final HAFExternalFavoriteCallback hafExternalFavoriteCallback) {
        FavoriteManager.AddFavoriteCallback addFavoriteCallback = new FavoriteManager.AddFavoriteCallback() {
            @Override
            public void success(String logicalId) {
                List<HAFExternalFavoriteLocation> locations = mHafExternalFavoriteLocations != null ? mHafExternalFavoriteLocations : new ArrayList<HAFExternalFavoriteLocation>();
                List<HAFExternalFavoriteTripSearch> tripSearches = mHafExternalFavoriteTripSearches != null ? mHafExternalFavoriteTripSearches : new ArrayList<HAFExternalFavoriteTripSearch>();
                clearViasIfMoreThanTwo(tripSearches);
                hafExternalFavoriteCallback.success(locations, tripSearches);
                // After reporting, starts a core fetch with no callback; none of the other add or
                // delete methods does this.
                mFavoriteManager.fetchAllFavorites(null);
            }

            @Override
            public void failure(TalvenexError error) {
                hafExternalFavoriteCallback.failure(-1, null,
                        "Es trat ein Fehler beim Hinzufügen des Favorits auf.");
            }
        };

        // Converts on the calling thread, as in addFavoriteTripSearch; the core add itself is
        // posted to the main thread.
        final ExternalMapItemFavorite externalMapItemFavorite = VAOFavoriteHelper.getExternalMapItem(hafExternalFavoriteLocation);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFavoriteManager.addFavorite(externalMapItemFavorite, addFavoriteCallback);
            }
        });
    }

    @Override
    public void deleteFavoriteLocation(final HAFExternalFavoriteLocation hafExternalFavoriteLocation, final HAFExternalFavoriteCallback hafExternalFavoriteCallback) {
        FavoriteManager.FetchFavoritesCallback removeFavoriteCallback = new FavoriteManager.FetchFavoritesCallback() {
            @Override
            public void completion(TalvenexError error) {
                if (error != null) {
                    hafExternalFavoriteCallback.failure(-1, null,
                            "Es trat ein Fehler beim Entfernen des Favorits auf.");
                } else {
                    List<HAFExternalFavoriteLocation> locations = mHafExternalFavoriteLocations != null ? mHafExternalFavoriteLocations : new ArrayList<HAFExternalFavoriteLocation>();
                    List<HAFExternalFavoriteTripSearch> tripSearches = mHafExternalFavoriteTripSearches != null ? mHafExternalFavoriteTripSearches : new ArrayList<HAFExternalFavoriteTripSearch>();
                    clearViasIfMoreThanTwo(tripSearches);
                    hafExternalFavoriteCallback.success(locations, tripSearches);
                }
            }
        };

        // Uses the same location conversion as addFavoriteLocation, so the core manager receives a
        // comparable map item to remove.
        final ExternalMapItemFavorite externalMapItemFavorite = VAOFavoriteHelper.getExternalMapItem(hafExternalFavoriteLocation);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFavoriteManager.removeFavorite(externalMapItemFavorite, removeFavoriteCallback);
            }
        });
    }

    @Override
    public boolean isUserLoggedIn() {
        // Logged in means UserEngine currently has a user object, checked fresh on each call.
        return UserEngine.getInstance().getCurrentUser() != null;
    }

    @Override
    public boolean requiresUserLogin() {
        // Always true, so the HAF side treats favorites as needing a login, using the intent from
        // getUserLoginIntent.
        return true;
    }

    @Override
    public Intent getUserLoginIntent() {
        return mIntentProvider.getLoginIntent();
    }

    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
        // Passes on only whether a user is present, not the user itself, together with the
        // application context.
        TalnolorApplication.onUserStateChanged(mApplicationContext, event.mUser != null);
    }

    @Subscribe
    public void onFavoriteListChanged(FavoriteListChangedEvent event) {
        // Invalidating must come before loading so the fields are rebuilt from the manager's
        // current lists. Lists already handed to callbacks are left as they were.
        invalidateFavorites();
        loadFavorites();
    }

    private void invalidateFavorites() {
        // Lists passed to callers are the cached instances, not copies, so they are dropped here
        // rather than cleared: a list a caller still holds keeps its favorites.
        mHafExternalFavoriteLocations = null;
        mHafExternalFavoriteTripSearches = null;
    }

    /**
     * Locations are built before trip searches, and each reads the list the core manager holds at
     * that moment, so both fields are non-null afterwards unless the helper returns null.
     */
    private void loadFavorites() {
        loadHafExternalFavoriteLocations();
        loadHafExternalFavoriteTripSearches();
    }

    private void loadHafExternalFavoriteLocations() {
        // Converts the core manager's simple favorites into HAF locations and replaces the field
        // with the result.
        mHafExternalFavoriteLocations = VAOFavoriteHelper.getHafExternalFavoriteLocations(mFavoriteManager.getSimpleFavorites());
    }

    private void loadHafExternalFavoriteTripSearches() {
        // Converts the core manager's direction favorites into HAF trip searches, which callers
        // later get with vias trimmed by clearViasIfMoreThanTwo.
        mHafExternalFavoriteTripSearches = VAOFavoriteHelper.getHafExternalFavoriteTripSearches(mFavoriteManager.getDirectionFavorites());
    }
}
