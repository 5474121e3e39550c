/*
 * Keeps the logged-in user's favourites in memory, handed out as a lazily created singleton
 * through getInstance, and keeps them in step with the server. Two pieces of state work together:
 * mGenuineFavorites holds the Favorite objects, and mFavoriteIds maps each tupleId to its location
 * id. Both are first filled from the repository's stored lists whose name matches the delegate's
 * list name. fetchAllFavorites replaces the list with the engine's result and posts
 * FavoriteListChangedEvent, while addFavorite and removeFavorite call the repository and, on
 * success, fetch again. The remaining methods filter that list or convert favourites into Gson
 * message objects.
 */
package at.talvenex.core.favorites;

import android.content.Context;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.Preferences;
import at.talvenex.core.favorites.engines.FavoritesEngine;
import at.talvenex.core.favorites.engines.FetchAllFavoritesCallback;
import at.talvenex.core.models.favorite.DirectionFavorite;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.favorite.FavoriteName;
import at.talvenex.core.models.favorite.SimpleFavorite;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;

import com.zalroto.common.utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class FavoriteManagerImpl implements FavoriteManager {
    @Inject
    Context mContext;

    @Inject
    FavoriteDelegateProvider mDelegateProvider;

    @Inject
    protected Preferences mPreferences;

    /**
     * Replaced with a new list on each invalidate or fetch rather than emptied in place. The list
     * itself is never handed out; getFavorites returns copies.
     */
    private List<Favorite> mGenuineFavorites = new ArrayList<>();
    /**
     * Filled only by parseFavoriteData from stored data, so favourites that arrived through
     * fetchAllFavorites may have no entry here. getFavoriteId and isFavorite fall back to the
     * reference identifier for those.
     */
    private Map<String, String> mFavoriteIds = new HashMap<>(); //tupleId zu locationId Mapping

    private FavoritesRepository mFavoritesRepository;
    private final UserEngine mUserEngine;

    private static FavoriteManagerImpl sInstanceHolder;

    /**
     * Synchronized so that two threads calling at once cannot each construct an instance.
     */
    public static synchronized FavoriteManagerImpl getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new FavoriteManagerImpl();
        }
        return sInstanceHolder;
    }


    protected FavoriteManagerImpl() {
        // Injection must come first, because the loop below dereferences mDelegateProvider, which
        // stays null until this call fills it.
        CoreComponentBuilder.getComponent().inject(this);
        mUserEngine = UserEngine.getInstance();

        mFavoritesRepository = new FavoritesRepository(new FavoritesApi());

        List<GsonUserResponse.FavoriteList> favoriteLists = mFavoritesRepository.getPersistableData();
        for (GsonUserResponse.FavoriteList favoriteList : favoriteLists) {
            // Only the list whose name equals the delegate's list name, ignoring case, is loaded.
            // With no delegate, nothing is loaded.
            if (mDelegateProvider.getDelegate() != null && null != favoriteList.name && favoriteList.name.equalsIgnoreCase(mDelegateProvider.getDelegate().getFavoritesListName())) {
                mGenuineFavorites.addAll(parseFavoriteData(favoriteList.expanded_favorites, mFavoriteIds));
            }
        }
    }

    /**
     * Turns server entries into Favorite objects through the delegate and records tupleId to
     * location id in favoriteIds. The map is cleared first, so after several calls it holds only
     * the ids of the last list parsed, while the caller accumulates the returned favourites.
     */
    private List<Favorite> parseFavoriteData(List<GsonUserResponse.ExpandedFavorite> expandedFavorites, Map<String, String> favoriteIds) {
        favoriteIds.clear();
        List<Favorite> genuineFavorites = new ArrayList<>();
        if (expandedFavorites != null) {
            for (GsonUserResponse.ExpandedFavorite favoriteObject : expandedFavorites) {
                Object jsonLocationObject = favoriteObject.object;
                String locationId = favoriteObject.id;
                String tupleId = favoriteObject.objectId;
                // Entries lacking the object, the id or the objectId are skipped entirely.
                if (jsonLocationObject == null || locationId == null || tupleId == null)
                    continue;
                String type = favoriteObject.type;
                String poiCat = favoriteObject.poicat;
                at.talvenex.core.models.favorite.Favorite.FavoriteType favoriteType = FavoriteHelper.getFavoriteType(type, poiCat);
                Favorite favorite = null;
                if (mDelegateProvider.getDelegate() != null) {
                    favorite = mDelegateProvider.getDelegate().createFavorite(favoriteType, favoriteObject);
                }
                // The first entry per tupleId wins: if two entries share tupleId "a", the second
                // is dropped. A null from the delegate also drops the entry and leaves no id
                // behind.
                if (favorite != null && favoriteIds.get(tupleId) == null) {
                    favoriteIds.put(tupleId, locationId);
                    genuineFavorites.add(favorite);
                }
            }
        }
        return genuineFavorites;
    }

    /**
     * Returns the stored location id for a tupleId. Failing that, it returns objectId itself if
     * some favourite has it as its reference identifier, and null otherwise.
     */
    public String getFavoriteId(String objectId) {
        String favoriteId = mFavoriteIds.get(objectId);
        // fetched (gis) favourites are not in the stored ids: the server names them by their reference identifier
        return favoriteId != null || getFavorite(objectId) == null ? favoriteId : objectId;
    }

    /**
     * Without a logged-in user, the callback gets the no-user error at once and the engine is
     * never asked.
     */
    public void fetchAllFavorites(final FetchFavoritesCallback callback) {
        if (!mUserEngine.isUserLoggedIn()) {
            if(callback != null) callback.completion(getNoUserError());
            return;
        }

        FavoritesEngine.INSTANCE.fetchAllFavorites(new FetchAllFavoritesCallback() {
            @Override
            public void onSuccess(List<? extends Favorite> favorites) {
                // This call rebuilds the ids from stored data and posts one
                // FavoriteListChangedEvent. The list is then overwritten with the fetched
                // favourites and a second event follows, so observers see two events per
                // successful fetch.
                invalidateAndRecreateFavoriteObjectsAndIds();
                // Copying also turns the List<? extends Favorite> into a List<Favorite> that this
                // class owns.
                mGenuineFavorites = new ArrayList<>(favorites);
                BusProvider.sApplicationBus.post(new FavoriteListChangedEvent());
                if (callback != null) callback.completion(null);

            }

            @Override
            public void onFailure(final TalvenexError error) {
                if (callback != null) {
                    TalvenexError talvenexError = error;
                    // If the engine wrapped a TalvenexError as the cause, the inner one is passed
                    // on, so callers see the original error.
                    if (error.getCause() instanceof TalvenexError) {
                        talvenexError = (TalvenexError) error.getCause();
                    }
                    callback.completion(talvenexError);
                }
            }
        });
    }

    /**
     * Uses the same loading as the constructor, and ends with a FavoriteListChangedEvent even when
     * no list matched.
     */
    public void invalidateAndRecreateFavoriteObjectsAndIds() {
        invalidateFavoriteObjectsAndIds();
        List<GsonUserResponse.FavoriteList> favoriteLists = mFavoritesRepository.getPersistableData();
        for (GsonUserResponse.FavoriteList favoriteList : favoriteLists) {
            if (mDelegateProvider.getDelegate() != null && null != favoriteList.name && favoriteList.name.equalsIgnoreCase(mDelegateProvider.getDelegate().getFavoritesListName())) {
                mGenuineFavorites.addAll(parseFavoriteData(favoriteList.expanded_favorites, mFavoriteIds));
            }
        }
        //Message for observer
        BusProvider.sApplicationBus.post(new FavoriteListChangedEvent());
    }

    /**
     * Posts no event and touches no stored data; only the in-memory state is reset.
     */
    public void invalidateFavoriteObjectsAndIds() {
        mGenuineFavorites = new ArrayList<>();
        mFavoriteIds = new HashMap<>();
    }

    @Override
    public List<Favorite> getFavorites(at.talvenex.core.models.favorite.Favorite.FavoriteType favoriteType) {
        // UNKNOWN means no filter: a copy of every favourite comes back, null entries included.
        // Any other type returns only the matching non-null favourites.
        if (favoriteType == at.talvenex.core.models.favorite.Favorite.FavoriteType.UNKNOWN) {
            return new ArrayList<>(mGenuineFavorites);
        }
        List<Favorite> filteredFavorites = new ArrayList<>();
        for (Favorite favorite : mGenuineFavorites) {
            if (favorite == null || favorite.getFavoriteType() != favoriteType)
                continue;
            filteredFavorites.add(favorite);
        }
        return filteredFavorites;
    }

    @Override
    public List<SimpleFavorite> getSimpleFavorites() {
        List<Favorite> favorites = getFavorites(at.talvenex.core.models.favorite.Favorite.FavoriteType.UNKNOWN);
        List<SimpleFavorite> result = new ArrayList<>();
        for (Favorite favorite : favorites) {
            // Selection is by runtime class, not by FavoriteType. Null entries fail instanceof and
            // are left out.
            if (favorite instanceof SimpleFavorite)
                result.add((SimpleFavorite) favorite);
        }
        return result;
    }

    @Override
    public List<DirectionFavorite> getDirectionFavorites() {
        List<Favorite> favorites = getFavorites(at.talvenex.core.models.favorite.Favorite.FavoriteType.UNKNOWN);
        List<DirectionFavorite> result = new ArrayList<>();
        for (Favorite favorite : favorites) {
            if (favorite instanceof DirectionFavorite)
                result.add((DirectionFavorite) favorite);
        }
        return result;
    }

    /**
     * Linear search by reference identifier; the first match in list order is returned.
     */
    @Override
    public Favorite getFavorite(String favoriteReferenceIdentifier) {
        for (Favorite favorite : mGenuineFavorites) {
            if (favorite == null || null == favorite.getFavoriteReferenceIdentifier()
                    || !favorite.getFavoriteReferenceIdentifier().equals(favoriteReferenceIdentifier))
                continue;
            return favorite;
        }
        return null;
    }

    /**
     * True if objectId is a known tupleId or the reference identifier of a favourite in memory.
     * These are the same two lookups that getFavoriteId uses.
     */
    public boolean isFavorite(String objectId) {
        String favoriteId = mFavoriteIds.get(objectId);
        return favoriteId != null || getFavorite(objectId) != null;
    }

    /**
     * On success, the callback completes only after the follow-up fetch ends, with that fetch's
     * error or null.
     */
    public void removeFavorite(final Favorite favorite, final FetchFavoritesCallback callback) {
        if (!mUserEngine.isUserLoggedIn()) {
            if(callback != null) callback.completion(getNoUserError());
            return;
        }
        mFavoritesRepository.removeFavorite(favorite, new User.UserBasicCallback() {
            @Override
            public void success() {
                // the favourites are the fetched (gis) ones: fetched again, now without the removed one
                fetchAllFavorites(callback);
            }

            @Override
            public void failure(RetrofitError error) {
                // A RetrofitError whose cause is already a TalvenexError is unwrapped. Any other
                // is wrapped in a new TalvenexError with a null message.
                if (callback != null) {
                    TalvenexError talvenexError;
                    if (error.getCause() instanceof TalvenexError) {
                        talvenexError = (TalvenexError) error.getCause();
                    } else {
                        talvenexError = new TalvenexError(null, error);
                    }
                    callback.completion(talvenexError);
                }
            }
        });
    }

    public void addFavorite(final Favorite favorite, final AddFavoriteCallback callback) {
        if (!mUserEngine.isUserLoggedIn()) {
            if(callback != null) callback.failure(getNoUserError());
            return;
        }
        // Without a delegate, the favourite goes to the list named "App".
        String defaultFavoritesListName = "App";
        if(mDelegateProvider.getDelegate() != null){
            defaultFavoritesListName = mDelegateProvider.getDelegate().getFavoritesListName();
        }
        mFavoritesRepository.addFavorite(favorite, defaultFavoritesListName, new User.AddFavoriteCallback() {
            @Override
            public void success(final String objectId) {
                // the favourites are the fetched (gis) ones: fetched again, now with the added one beside the others
                fetchAllFavorites(error -> {
                    // The fetch's error is not passed on: success(objectId) is reported once the
                    // fetch finishes, whether it worked or not.
                    if (callback != null) callback.success(objectId);
                });
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    TalvenexError talvenexError;
                    // A null error also ends up wrapped in a new TalvenexError.
                    if (error != null && error.getCause() instanceof TalvenexError) {
                        talvenexError = (TalvenexError) error.getCause();
                    } else {
                        talvenexError = new TalvenexError(null, error);
                    }
                    callback.failure(talvenexError);
                }
            }
        });
    }

    /**
     * Builds the full message entry, including poicat (null for non-POI types) and objectId. The
     * name comes from getFavoriteName when the favourite implements FavoriteName, and from getName
     * otherwise.
     */
    @Override
    public GsonUserResponse.ExpandedFavorite createMsgJson(SimpleFavorite favorite) {
        if (favorite == null) return null;
        GsonUserResponse.ExpandedFavorite favExp = new GsonUserResponse.ExpandedFavorite();
        favExp.lat = favorite.getLatitude();
        favExp.lon = favorite.getLongitude();
        favExp.tupelId = favorite.getTupleId();
        favExp.type = FavoriteHelper.getFavoriteTypeString(favorite.getFavoriteType());
        favExp.poicat = FavoriteHelper.getPOICategoryString(favorite.getFavoriteType());
        favExp.objectId = favorite.getObjectId();
        String name = favorite.getName();
        if (favorite instanceof FavoriteName) {
            FavoriteName fn = (FavoriteName) favorite;
            name = fn.getFavoriteName();
        }
        favExp.name = name;

        favExp.title = favorite.getTitle();
        return favExp;
    }

    /**
     * A lighter entry for map items, without poicat or objectId. A null or empty name becomes a
     * fixed default, and a null or empty title takes the name. With name "" and title null, both
     * fields get the default.
     */
    @Override
    public GsonUserResponse.ExpandedFavorite createMapItemMsgJson(SimpleFavorite favorite) {
        if (favorite == null) return null;
        GsonUserResponse.ExpandedFavorite favExp = new GsonUserResponse.ExpandedFavorite();
        favExp.lat = favorite.getLatitude();
        favExp.lon = favorite.getLongitude();
        favExp.tupelId = favorite.getTupleId();
        favExp.type = FavoriteHelper.getFavoriteTypeString(favorite.getFavoriteType());
        favExp.name = Strings.isNeitherNullNorEmpty(favorite.getName()) ? favorite.getName() : "Mein Ort";
        favExp.title = Strings.isNeitherNullNorEmpty(favorite.getTitle()) ? favorite.getTitle() : favExp.name;
        return favExp;
    }

    /**
     * Returns null if the favourite or either end is missing. Each end's name falls back to its
     * title only when the name is null, not when it is empty, unlike createMapItemMsgJson.
     */
    @Override
    public GsonUserResponse.TalvenexDirectionGson createMapDirectionsMsgJson(DirectionFavorite favorite) {
        if (favorite == null) return null;
        if (favorite.getStartLocation() == null || favorite.getEndLocation() == null)
            return null;
        GsonUserResponse.TalvenexDirectionGson direction = new GsonUserResponse.TalvenexDirectionGson();
        direction.title = Strings.isNeitherNullNorEmpty(favorite.getTitle()) ? favorite.getTitle() : "Route";

        //Start-Location
        GsonUserResponse.TalvenexPointGson origin = new GsonUserResponse.TalvenexPointGson();
        origin.lat = favorite.getStartLocation().getLatitude();
        origin.lon = favorite.getStartLocation().getLongitude();
        origin.tupelId = favorite.getStartLocation().getTupleId();
        origin.type = FavoriteHelper.getFavoriteTypeString(favorite.getStartLocation().getFavoriteType());
        origin.name = favorite.getStartLocation().getName() != null ? favorite.getStartLocation().getName() : favorite.getStartLocation().getTitle();
        direction.origin = origin;

        //Ende-Location
        GsonUserResponse.TalvenexPointGson destination = new GsonUserResponse.TalvenexPointGson();
        destination.lat = favorite.getEndLocation().getLatitude();
        destination.lon = favorite.getEndLocation().getLongitude();
        destination.tupelId = favorite.getEndLocation().getTupleId();
        destination.type = FavoriteHelper.getFavoriteTypeString(favorite.getEndLocation().getFavoriteType());
        destination.name = favorite.getEndLocation().getName() != null ? favorite.getEndLocation().getName() : favorite.getEndLocation().getTitle();
        direction.destination = destination;

        //Via-Locations
        if (favorite.getLocationVias() != null && favorite.getLocationVias().size() > 0) {
            // vias stays unset when there are none. Each via goes through createMapItemMsgJson, so
            // a null via becomes a null list entry.
            List<GsonUserResponse.TalvenexPointGson> relevantVias = new ArrayList<>();
            for (SimpleFavorite item : favorite.getLocationVias()) {
                relevantVias.add(createMapItemMsgJson(item));
            }
            direction.vias = relevantVias;
        }

        return direction;
    }

    /**
     * A fixed message with no cause, used whenever no user is logged in.
     */
    private TalvenexError getNoUserError() {
        return new TalvenexError("User ist nicht eingelogged.", null);
    }

    private TalvenexError getHasOldFavoritesError() {
        return new TalvenexError("Es sind noch Favoriten aus älteren Versionen gespeichert.", null);
    }

    /**
     * May be null when the provider was built without a delegate.
     */
    @Override
    public FavoriteManagerDelegate getDelegate() {
        return mDelegateProvider.getDelegate();
    }

	/**
	 * Read from and written to the injected Preferences, not kept in a field of this class.
	 */
	public Date getLastFavoriteUpdateTimestamp() {
		return mPreferences.getFavoriteLastUpdateTimestamp();
	}

	public void setLastFavoriteUpdateTimestamp(Date date) {
		mPreferences.setFavoriteLastUpdateTimestamp(date);
	}
}
