/*
 * Backs a bottom sheet that adds or edits a saved location. It holds the location being edited,
 * its shortcut type and the favorite lists the user can choose from. Call loadData first: it
 * records the type, location and edit mode, then starts loading the lists, which moves
 * favoriteLists through Loading to Loaded or Failed. setLocationData and performListSelection then
 * adjust the pending location and the selected list. saveFavorite and deleteFavorite each return a
 * LiveData that makes the repository call once observed and emits Completed or Failed; when the
 * user is logged out the lists fall back to one local bookmark entry, and onLogin reloads them.
 */
package at.talvenex.smr.ui.logic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.DefinedLocationList
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.FavoriteMode
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteListSelectorItem
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.NewFavoriteListSheetItem
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.toInternalException
import at.talvenex.smr.util.tracking.FavoriteTracker

open class AddFavoriteBottomSheetViewModel(
    authenticationRepository: AuthenticationRepository,
    private val app: Application,
    private val favoriteRepository: FavoriteRepository
) : BaseLoginViewModel(authenticationRepository) {

    /**
     * The setter pushes whether a location is present to locationDefined, so observers update on
     * every replacement made by loadData or setLocationData.
     */
    internal var definedLocation: DefinedLocation? = null
        private set(value) {
            field = value
            mutableLocationDefined.value = value != null
        }
    /**
     * Stays FAVORITE until loadData sets it, and decides which repository calls saveFavorite and
     * deleteFavorite make.
     */
    private var favoriteType: ShortCutFavoriteType = ShortCutFavoriteType.FAVORITE

    fun getFavoriteLocation(): DefinedLocation? = definedLocation

    private val mutableLocationDefined = MutableLiveData<Boolean>()
    val locationDefined: LiveData<Boolean> = mutableLocationDefined

    private val mutableEditMode = MutableLiveData<Boolean>()
    val editMode: LiveData<Boolean> = mutableEditMode

    internal val mutableFavoriteLists = MutableLiveData<LoadableData<List<FavoriteSheetItem>>>()
    val favoriteLists: LiveData<LoadableData<List<FavoriteSheetItem>>> = mutableFavoriteLists

    fun loadData(data: AddFavoriteBottomSheetData) =
        loadData(data.favoriteType, data.definedLocation, data.favoriteMode)

    fun loadData(type: ShortCutFavoriteType,
                 definedLocation: DefinedLocation?,
                 mode: FavoriteMode) {

        favoriteType = type
        this.definedLocation = definedLocation
        // Edit mode is true only for FavoriteMode.EDIT; every other mode sets it to false.
        mutableEditMode.value = mode == FavoriteMode.EDIT
        loadFavoriteLists()
    }

    fun setLocationData(locationData: KnownLocationData) {
        // Applies the new data to the current location if there is one, otherwise builds a fresh
        // location from it.
        definedLocation = definedLocation?.applyLocationData(locationData)
                          ?: DefinedLocation.fromLocation(location = locationData)
    }

    /**
     * Saving proceeds only while the lists are Loaded. If they are Failed, that exception is
     * emitted as Completable.Failed. While they are Loading or unset, the LiveData ends without
     * emitting anything.
     */
    fun saveFavorite(note: String?,
                     addressText: String,
                     isHome: Boolean,
                     isWork: Boolean): LiveData<Completable<DefinedLocation>> = liveData {
        (mutableFavoriteLists.value as? Loaded<List<FavoriteSheetItem>>)?.apply {
            // listId becomes the id of the selected list, or "" when no list is selected or the
            // selection is "bookmark". The address is a camera POI's address, another POI's name,
            // or the typed addressText for non-POI locations. If no location is defined, nothing
            // is emitted.
            val existingAndAdaptedLocation = definedLocation
                ?.copy(
                    listId = data.find { (it as? FavoriteListSelectorItem)?.selected == true }
                        ?.let { (it as? FavoriteListSelectorItem)?.locationList?.id }
                        ?.takeIf { it != "bookmark" }
                        ?: "",
                    note = note,
                    address = definedLocation?.takeIf { it.isPoiLocation() }
                        ?.let { if (it.type == FavoriteType.CAMERA) it.address else it.name }
                        ?: addressText
                )
                ?: return@liveData

            try {
                emit(when (favoriteType) {
                    // For WORK and HOME types the isHome and isWork flags are ignored, and the
                    // location is written straight to that slot.
                    ShortCutFavoriteType.WORK -> with(existingAndAdaptedLocation) {
                        favoriteRepository.updateWork(this)
                            .let { Completable.Completed(it) }
                    }
                    ShortCutFavoriteType.HOME -> with(existingAndAdaptedLocation) {
                        favoriteRepository.updateHome(this)
                            .let { Completable.Completed(it) }
                    }
                    else -> {
                        // A null id means a new entry; isHome takes precedence when both flags are
                        // true.
                        if (existingAndAdaptedLocation.id == null) {
                            when {
                                isHome -> favoriteRepository.updateHome(existingAndAdaptedLocation)
                                isWork -> favoriteRepository.updateWork(existingAndAdaptedLocation)
                                else -> favoriteRepository.createFavorite(
                                    existingAndAdaptedLocation
                                )
                            }
                        } else {
                            FavoriteTracker.trackEditFavorite()

                            // An existing favorite turned into home or work is deleted from the
                            // favorites first. If that delete throws, the update is skipped and
                            // the failure is emitted.
                            if (isHome || isWork) {
                                favoriteRepository.deleteFavorite(existingAndAdaptedLocation.id)
                            }

                            when {
                                isHome -> favoriteRepository.updateHome(existingAndAdaptedLocation)
                                isWork -> favoriteRepository.updateWork(existingAndAdaptedLocation)
                                else -> favoriteRepository.updateFavorite(
                                    existingAndAdaptedLocation.copy(id = existingAndAdaptedLocation.id)
                                )
                            }
                        }.let { Completable.Completed(it) }
                    }
                })
            } catch (e: Exception) {
                // Any repository exception is converted and emitted as a failure rather than
                // propagated to the observer.
                emit(Completable.Failed(e.toInternalException()))
            }
        } ?: (mutableFavoriteLists.value as? Failed<*>)?.also { emit(Completable.Failed(it.exception)) }
        ?: return@liveData
    }

    /**
     * For FAVORITE with no id, nothing is deleted, but Completed is still emitted; shortcut types
     * other than the three listed also just complete.
     */
    fun deleteFavorite(): LiveData<Completable<Unit>> = liveData {
        try {
            when (favoriteType) {
                ShortCutFavoriteType.FAVORITE ->
                    definedLocation?.id?.let { favoriteRepository.deleteFavorite(it) }
                ShortCutFavoriteType.WORK -> favoriteRepository.deleteWork()
                ShortCutFavoriteType.HOME -> favoriteRepository.deleteHome()
                else -> null
            }
            emit(Completable.Completed())
        } catch (e: Exception) {
            emit(Completable.Failed(e.toInternalException()))
        }
    }

    private fun loadFavoriteLists() {
        viewModelScope.launchWithErrorHandling(
            {
                // Loading is shown before collecting, and each emission of the flow replaces the
                // whole list, always ending with the new-list entry.
                mutableFavoriteLists.value = Loading()
                favoriteRepository.getFavoriteListsAndTypes()
                    .collect { response ->
                        mutableFavoriteLists.value = Loaded(
                            response.definedLocationList
                                .map {
                                    // A list starts selected when it matches the location's
                                    // listId, or when that listId is null or empty and the list is
                                    // "bookmark". This mirrors saveFavorite, so a location saved
                                    // with listId "" reopens with the bookmark list selected.
                                    FavoriteListSelectorItem(
                                        it,
                                        definedLocation?.listId == it.id
                                                || (definedLocation?.listId.isNullOrEmpty()
                                                && it.id == "bookmark")
                                    )
                                }
                                .toMutableList<FavoriteSheetItem>()
                                .apply { add(NewFavoriteListSheetItem()) }
                        )
                    }
            },
            {
                // When logged out, a local bookmark list is shown preselected, together with the
                // new-list entry, so the sheet stays usable.
                if (it.cause == ExceptionCause.NOT_LOGGED_IN) {
                    mutableFavoriteLists.value = Loaded(
                        listOf(
                            FavoriteListSelectorItem(
                                DefinedLocationList(
                                    app.getString(R.string.favorite_list_bookmarks),
                                    "bookmark",
                                    null,
                                    emptyList(),
                                    emptySet()
                                ),
                                true
                            ),
                            NewFavoriteListSheetItem()
                        )
                    )
                } else {
                    // Any other error replaces the lists with Failed, which saveFavorite then
                    // reports instead of saving.
                    mutableFavoriteLists.value = Failed(it)
                }
            }
        )
    }

    /**
     * On success this method leaves favoriteLists as it is; only a failure changes it, replacing
     * the whole list with Failed.
     */
    fun createFavoriteList(definedLocationList: DefinedLocationList) {
        viewModelScope.launchWithErrorHandling(
            {
                favoriteRepository.createFavoriteList(definedLocationList)
            },
            {
                mutableFavoriteLists.value = Failed(it)
            }
        )
    }

    /**
     * Marks exactly the list with a matching id as selected and clears every other one; it does
     * nothing unless the lists are Loaded. An unknown id clears all selections, so a later save
     * uses listId "".
     */
    fun performListSelection(listId: String) {
        (mutableFavoriteLists.value as? Loaded<List<FavoriteSheetItem>>)?.let { loaded ->
            mutableFavoriteLists.value = Loaded(
                loaded.data.map {
                    // Only list selector items carry a selection state; the new-list entry passes
                    // through unchanged.
                    if (it is FavoriteListSelectorItem) {
                        it.copy(selected = it.locationList.id == listId)
                    } else {
                        it
                    }
                }
            )
        }
    }

    /**
     * Reloads the lists after login so the logged-out bookmark fallback is replaced by the user's
     * real lists.
     */
    override fun onLogin() {
        super.onLogin()

        loadFavoriteLists()
    }
}
