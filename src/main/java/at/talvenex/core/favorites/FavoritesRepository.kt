/*
 * Keeps the user's favourites as an in-memory set of named favourite lists, saved to persistent
 * storage and kept in step with the server. Each add or remove goes to the server through
 * FavoritesApi first. Only in that call's success callback is the list named by the delegate's
 * favoritesListName (matched ignoring case) changed, the whole set saved again under one storage
 * key, and the caller told. fetchAllFavorites replaces the in-memory state with lists rebuilt from
 * the server's user response by initFromGsonResponse. Every method and callback shares
 * mPersistableData, and loading it needs dependency injection to have run first.
 */
package at.talvenex.core.favorites

import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.core.models.favorite.DirectionFavorite
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.core.models.favorite.UserCreatedFavoritableObject
import at.talvenex.core.networking.apiclients.msg.MSGFixDataHelper
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse
import at.talvenex.core.user.AddFavoriteGsonResponse
import at.talvenex.core.user.GsonRouteObject
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.GsonUserResponse.ExpandedFavorite
import at.talvenex.core.user.GsonUserResponse.FavoriteList
import at.talvenex.core.user.User
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Takes the API wrapper through its constructor, while the persistence helper and delegate
 * provider arrive later by field injection in init.
 */
class FavoritesRepository(private val favoritesApi: FavoritesApi) {

    companion object {
        /**
         * Single storage key under which the full list of FavoriteList objects is saved and
         * loaded, so each save overwrites the previous one.
         */
        private const val sFavoritesRepositoryPersistanceKey =
                "sFavoritesRepositoryPersistanceKey"
    }

    @Inject
    lateinit var mDataPersistanceHelper: DataPersistanceHelper

    /**
     * Its delegate decides which list is the default one. When the delegate is null, no list
     * matches by name, and new favourites go into memory only if mPersistableData is empty.
     */
    @Inject
    lateinit var mDelegateProvider: FavoriteDelegateProvider

    /**
     * In-memory copy of all favourite lists, loaded from storage at construction. Server callbacks
     * read and replace it, and it is saved whole after each change.
     */
    var mPersistableData: java.util.ArrayList<FavoriteList>

    private var favoritesService: FavoritesApi.FavoritesService = MsgApiClient.getInstance().createService(
                                                FavoritesApi.FavoritesService::class.java)

    /**
     * inject must run before getPersistableData, because mDataPersistanceHelper is lateinit and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    init {
        CoreComponentBuilder.getComponent().inject(this)
        mPersistableData = getPersistableData()
    }

    fun fetchAllFavorites(callback: User.UserBasicCallback) {
        favoritesApi.fetchAllFavorites(object : Callback<GsonUserResponse> {
            override fun success(gsonUserResponse: GsonUserResponse?, response: Response?) {
                // A null response leaves the current lists as they are, yet they are still saved
                // and success is still reported.
                gsonUserResponse?.let { mPersistableData = initFromGsonResponse(it.user) }
                persistFavorites(mPersistableData)
                callback.success()
            }

            override fun failure(error: RetrofitError?) {
                callback.failure(error)
            }
        })
    }

    /**
     * Sends the favourite to the handler for its subtype. A null favourite or any other subtype
     * fails at once with a null error, without a network call.
     */
    fun addFavorite(
        favorite: Favorite?,
        favoritesListName: String,
        callback: User.AddFavoriteCallback
    ) {
        if (favorite is SimpleFavorite) {
            addSimpleFavorite(favorite, favoritesListName, callback)
        } else if (favorite is DirectionFavorite) {
            addDirectionFavorite(favorite, callback)
        } else {
            callback.failure(null)
        }
    }

    /**
     * Unlike addFavorite, a null favourite or an unknown subtype counts as removed and reports
     * success without a network call.
     */
    fun removeFavorite(
        favorite: Favorite?,
        callback: User.UserBasicCallback
    ) {
        if (favorite is SimpleFavorite) {
            removeSimpleFavorite(favorite, callback)
        } else if (favorite is DirectionFavorite) {
            removeDirectionFavorite(favorite, callback)
        } else {
            callback.success()
        }
    }

    /**
     * Adds on the server, then appends the favourite from the response (not the caller's object)
     * to the default list, saves it, and returns the new id.
     */
    private fun addSimpleFavorite(
        simpleFavorite: SimpleFavorite,
        favoritesListName: String,
        callback: User.AddFavoriteCallback
    ) {
        favoritesApi.addSimpleFavorite(simpleFavorite, favoritesListName, object: Callback<AddFavoriteGsonResponse> {
            override fun success(favoriteGsonResponse: AddFavoriteGsonResponse?, response: Response) {
                // The server can answer with success but no favourite, and that is reported to the
                // caller as a failure with a null error.
                if (favoriteGsonResponse?.favorite == null) {
                    callback.failure(null)
                } else {
                    var favorite = favoriteGsonResponse.favorite

                    // User-created address and station favourites have the response's map-item
                    // JSON fixed. For other favourites whose objectId matches the response, the
                    // response keeps the caller's own object instead.
                    if (simpleFavorite is UserCreatedFavoritableObject &&
                            (simpleFavorite.favoriteType === Favorite.FavoriteType.ADDRESS ||
                            simpleFavorite.favoriteType === Favorite.FavoriteType.STATION)) {
                        favorite = MSGFixDataHelper.fixMsgMapItemJSONData(favoriteGsonResponse.favorite)
                    } else if (simpleFavorite.objectId != null && simpleFavorite.objectId == favorite?.objectId && favorite != null) {
                        // For simple objects, preserve originally addressed object (not the msg response object)
                        favorite.`object` = simpleFavorite.getFavoriteGsonResponseObject()
                    }

                    // Lists that are already loaded get the favourite appended to each list whose
                    // name matches the delegate's. With no lists at all, a new default list
                    // holding just this favourite is created.
                    if (!mPersistableData.isEmpty()) {
                        for (list in mPersistableData) {
                            if (mDelegateProvider.delegate != null && list.name.equals(mDelegateProvider.delegate.favoritesListName, true)) {
                                // The items are copied into a new ArrayList and the field is then
                                // replaced, so the add works even when the stored list is
                                // read-only.
                                val expandedFavorites = ArrayList(list.expanded_favorites)

                                expandedFavorites.add(favorite)

                                list.expanded_favorites = expandedFavorites
                            }
                        }
                    } else {
                        val expandedFavorites = java.util.ArrayList<ExpandedFavorite>()
                        expandedFavorites.add(favorite)
                        mPersistableData = java.util.ArrayList<FavoriteList>()
                        mPersistableData.add(createDefaultListWithFavorites(expandedFavorites))
                    }

                    // Gives user-created objects the server-assigned id. This happens before
                    // saving here, while the direction path sets it after saving.
                    if (simpleFavorite is UserCreatedFavoritableObject) {
                        simpleFavorite.setFavoriteId(favorite.id)
                    }

                    persistFavorites(mPersistableData)

                    callback.success(favorite.id)
                }
            }

            override fun failure(error: RetrofitError) {
                callback.failure(error)
            }
        })
    }

    private fun addDirectionFavorite(
        directionFavorite: DirectionFavorite,
        callback: User.AddFavoriteCallback
    ) {
        // Same flow as addSimpleFavorite, but the stored favourite is always built from the
        // returned route by fixMsgMapDirectionJSONData.
        favoritesApi.addDirectionFavorite(directionFavorite, object : Callback<GsonRouteObject> {
            override fun success(routeResponse: GsonRouteObject?, response: Response) {
                // A success without a route is reported as a failure with a null error.
                if (routeResponse?.route == null) {
                    callback.failure(null)
                } else {
                    val favorite = MSGFixDataHelper.fixMsgMapDirectionJSONData(routeResponse.route)

                    if (!mPersistableData.isEmpty()) {
                        for (list in mPersistableData) {
                            if (mDelegateProvider.delegate != null && list.name.equals(mDelegateProvider.delegate.favoritesListName, true)) {
                                val expandedFavorites = ArrayList(list.expanded_favorites)

                                expandedFavorites.add(favorite)

                                list.expanded_favorites = expandedFavorites
                            }
                        }
                    } else {
                        val expandedFavorites = java.util.ArrayList<ExpandedFavorite>()
                        expandedFavorites.add(favorite)
                        mPersistableData = java.util.ArrayList<FavoriteList>()
                        mPersistableData.add(createDefaultListWithFavorites(expandedFavorites))
                    }

                    persistFavorites(mPersistableData)

                    if (directionFavorite is UserCreatedFavoritableObject) {
                        directionFavorite.setFavoriteId(favorite.id)
                    }

                    callback.success(favorite.id)
                }
            }

            override fun failure(error: RetrofitError) {
                callback.failure(error)
            }
        })
    }

    /**
     * Removes on the server, then drops the matching entry from the default list in memory and
     * saves. A null userCallback is allowed.
     */
    private fun removeSimpleFavorite(
        simpleFavorite: SimpleFavorite,
        userCallback: User.UserBasicCallback?
    ) {
        // When the favourite manager has no id for this reference, nothing is sent to the server
        // and success is reported at once.
        if (FavoriteManagerImpl.getInstance().getFavoriteId(simpleFavorite.getFavoriteReferenceIdentifier()) == null) {
            if (userCallback != null) {
                userCallback.success()
            }
            return
        }

        favoritesApi.removeSimpleFavorite(simpleFavorite, object : Callback<MsgStatusGsonResponse> {
            override fun success(msgStatusGsonResponse: MsgStatusGsonResponse?, response: Response) {
                var favoriteIdx: Int = -1

                for (list in mPersistableData) {
                    if (mDelegateProvider.delegate != null && list.name.equals(mDelegateProvider.delegate.favoritesListName, true)) {
                        for (favorite in list.expanded_favorites) {
                            // Entries match on objectId against the caller's reference identifier.
                            // Only the first match is removed, and entries with a null objectId
                            // are never matched.
                            if (favorite.objectId != null && favorite.objectId == simpleFavorite.getFavoriteReferenceIdentifier()) {
                                favoriteIdx = list.expanded_favorites.indexOf(favorite)
                                break
                            }
                        }

                        if (favoriteIdx > -1) {
                            val expandedFavorites = ArrayList(list.expanded_favorites)

                            // The size check keeps removeAt within bounds.
                            if (expandedFavorites.size > favoriteIdx) {
                                expandedFavorites.removeAt(favoriteIdx)
                            }

                            list.expanded_favorites = expandedFavorites
                        }

                        // Saving and clearing the caller's favourite id happen only inside a list
                        // whose name matches the delegate's. When no list matches, nothing changes
                        // locally.
                        persistFavorites(mPersistableData)

                        if (simpleFavorite is UserCreatedFavoritableObject) {
                            simpleFavorite.setFavoriteId(null)
                        }
                    }
                }
                // answered once the server deleted it, also when no stored list held it (a fetched favourite)
                userCallback?.success()
            }

            override fun failure(error: RetrofitError) {
                if (userCallback != null) {
                    userCallback.failure(error)
                }
            }
        })
    }

    private fun removeDirectionFavorite(
        directionFavorite: DirectionFavorite,
        userCallback: User.UserBasicCallback?
    ) {
        // Mirrors removeSimpleFavorite, except there is no favourite-manager check first, so the
        // server request is always sent.
        favoritesApi.removeDirectionFavorite(directionFavorite, object : Callback<MsgStatusGsonResponse> {
            override fun success(msgStatusGsonResponse: MsgStatusGsonResponse?, response: Response) {
                var favoriteIdx = -1

                for (list in mPersistableData) {
                    if (mDelegateProvider.delegate != null && list.name.equals(mDelegateProvider.delegate.favoritesListName, true)) {
                        for (favorite in list.expanded_favorites) {
                            if (favorite.objectId != null && favorite.objectId == directionFavorite.getFavoriteReferenceIdentifier()) {
                                favoriteIdx = list.expanded_favorites.indexOf(favorite)
                                break
                            }
                        }

                        if (favoriteIdx > -1) {
                            val expandedFavorites = java.util.ArrayList<ExpandedFavorite>(list.expanded_favorites)

                            if (expandedFavorites.size > favoriteIdx) {
                                expandedFavorites.removeAt(favoriteIdx)
                            }

                            list.expanded_favorites = expandedFavorites
                        }

                        // As in the simple path, saving and clearing the id depend on a list
                        // matching the delegate's name.
                        persistFavorites(mPersistableData)

                        if (directionFavorite is UserCreatedFavoritableObject) {
                            directionFavorite.setFavoriteId(null)
                        }
                    }

                }
                // answered once the server deleted it, also when no stored list held it (a fetched favourite)
                userCallback?.success()
            }

            override fun failure(error: RetrofitError) {
                if (userCallback != null) {
                    userCallback.failure(error)
                }
            }
        })

    }

    /**
     * Rebuilds all lists from the server's user object. The favourites from every list, plus all
     * routes, are gathered into the single default list. Other lists keep their own entries.
     * Example: with delegate list name "app", server list "App" = [A (ADDRESS, no object), B
     * (ADDRESS, with object), C (null type)] and one route R, the result is "App" = [B, fixed A,
     * fixed R], and C is dropped.
     */
    fun initFromGsonResponse(userJson: GsonUserResponse.User?): java.util.ArrayList<FavoriteList> {
        val defaultFavoritesList = if (userJson?.favoriteLists != null) java.util.ArrayList<FavoriteList>(userJson.favoriteLists) else java.util.ArrayList<FavoriteList>()
        val defaultFavoriteListExpandedFavorites = java.util.ArrayList<ExpandedFavorite>()

        if (!defaultFavoritesList.isEmpty()) { // check for old favorite objects
            val fixableFavorites = java.util.ArrayList<ExpandedFavorite>()
            val alreadyFixedFavorites = java.util.ArrayList<ExpandedFavorite>()
            val preExpandableFavoriteList = java.util.ArrayList<ExpandedFavorite>()

            // Favourites are gathered only when a delegate is present. Entries with a null type
            // are left out.
            for (list in defaultFavoritesList) {
                if (mDelegateProvider.delegate != null) {
                    preExpandableFavoriteList.clear()
                    preExpandableFavoriteList.addAll(list.expanded_favorites)

                    for (favorite in preExpandableFavoriteList) {
                        if (favorite.type != null) {
                            if (shouldFixMapItemData(favorite)) {
                                val fixedFavorite: ExpandedFavorite = MSGFixDataHelper.fixMsgMapItemJSONData(favorite)
                                alreadyFixedFavorites.add(fixedFavorite)
                            } else {
                                fixableFavorites.add(favorite)
                            }
                        }
                    }
                }
            }

            // Unfixed entries come first, then fixed ones, and later the routes, so this order
            // sets the order in the rebuilt default list.
            defaultFavoriteListExpandedFavorites.addAll(fixableFavorites)
            defaultFavoriteListExpandedFavorites.addAll(alreadyFixedFavorites)
        }

        // Each route is turned into an ExpandedFavorite through fixMsgMapDirectionJSONData and
        // added after the list favourites.
        if (userJson?.routes != null && userJson.routes!!.size > 0) {
            val fixedDirections = java.util.ArrayList<ExpandedFavorite>()
            for (gsonRouteObject in userJson.routes!!) {
                fixedDirections.add(MSGFixDataHelper.fixMsgMapDirectionJSONData(gsonRouteObject))
            }

            defaultFavoriteListExpandedFavorites.addAll(fixedDirections)
        }

        // Make sure the delegate's default list exists
        if (defaultFavoritesList.isEmpty()) {
            defaultFavoritesList.add(createDefaultListWithFavorites(java.util.ArrayList()))
        } else {
            // The flag stays true only when no list name matches the delegate's, and then a
            // default list is appended. With no delegate, a list named "App" is always appended.
            var containsDefaultList = true

            for (list in defaultFavoritesList) {
                if (mDelegateProvider.delegate != null && list.name.equals(mDelegateProvider.delegate.favoritesListName, true)) {
                    containsDefaultList = false
                }
            }

            if (containsDefaultList) {
                defaultFavoritesList.add(createDefaultListWithFavorites(java.util.ArrayList()))
            }
        }

        // Only the first matching list gets the gathered favourites, and they replace its entries.
        // With no delegate, nothing is assigned and the gathered entries are not kept.
        if (!defaultFavoritesList.isEmpty()) {
            for (list in defaultFavoritesList) {
                if (mDelegateProvider.delegate != null) {
                    if (list.name.equals(mDelegateProvider.delegate.favoritesListName, true)) {
                        list.expanded_favorites = defaultFavoriteListExpandedFavorites
                        break
                    }
                }
            }
        }

        return defaultFavoritesList
    }

    /**
     * True only for favourites with no object and a type of exactly "PUBLICTRANSPORT", "STATION"
     * or "ADDRESS" (case-sensitive). Such entries are sent through fixMsgMapItemJSONData.
     */
    private fun shouldFixMapItemData(expandedFavorite: ExpandedFavorite): Boolean {
        if (expandedFavorite.`object` != null) {
            return false
        }

        when (expandedFavorite.type) {
            "PUBLICTRANSPORT", "STATION", "ADDRESS" -> {
                return true
            }
        }

        return false
    }

    /**
     * Clears the key before writing and returns only the result of the write, ignoring whether the
     * clear worked.
     */
    internal fun persistFavorites(favorites: java.util.ArrayList<FavoriteList>?): Boolean {
        clearPersistedFavorites()
        return mDataPersistanceHelper.persistData(favorites, sFavoritesRepositoryPersistanceKey, true)
    }

    fun getPersistableData(): java.util.ArrayList<FavoriteList> {
        // The TypeToken keeps the generic element type FavoriteList, so the stored JSON is read
        // back as FavoriteList objects.
        val persistedData = mDataPersistanceHelper.loadData<Any>(sFavoritesRepositoryPersistanceKey, true, object: TypeToken<java.util.ArrayList<FavoriteList>>(){}.getType())

        // Missing data becomes an empty list, so callers and the isEmpty checks never see null.
        return if (persistedData == null) java.util.ArrayList() else persistedData as java.util.ArrayList<FavoriteList>
    }

    fun clearPersistedFavorites(): Boolean {
        return mDataPersistanceHelper.clearData(sFavoritesRepositoryPersistanceKey)
    }

    /**
     * The list is named "App" unless a delegate gives its own favoritesListName, so it matches
     * later case-insensitive lookups.
     */
    fun createDefaultListWithFavorites(favorites: List<ExpandedFavorite>): FavoriteList {
        val list = FavoriteList()
        list.name = "App"
        if (mDelegateProvider.delegate != null) {
            list.name = mDelegateProvider.delegate.favoritesListName
        }
        // The given list is stored as it is, not copied. Callers here always pass a freshly built
        // list.
        list.expanded_favorites = favorites

        return list
    }
}
