package at.talvenex.smr.ui.logic.options.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.favorite.DefinedLocationList
import at.talvenex.smr.data.options.FavoriteSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.minFavoriteListSelection
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * ViewModel for the favorite settings and options.
 */
class FavoriteSettingsViewModel(
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository
) : BaseLoginViewModel(authenticationRepository) {

    /**
     * current favorite settings - provides the disabled ids and is the base for storing
     * changed categories
     */
    private var favoriteSettings: FavoriteSettings? = null

    //region Favorite Lists

    private val mutableFavoriteLists = MutableLiveData<LoadableData<List<FavoriteItem>>>()

    /**
     * list of all favorite list items and types required for the ui
     */
    val favoriteLists: LiveData<LoadableData<List<FavoriteItem>>> = mutableFavoriteLists

    //endregion

    //region Favorite Categories

    private val mutableFavoriteCategories = MutableLiveData<LoadableData<List<FavoriteFilter>>>()

    /**
     * list of all category items required for the ui
     */
    val favoriteFilters: LiveData<LoadableData<List<FavoriteFilter>>> = mutableFavoriteCategories

    //endregion

    /**
     * repository used to load/save settings
     */
    private val settingsRepository: SettingsRepository by inject()

    //region Favorite Settings

    /**
     * mutable live data of showing the reset button
     */
    private val mutableShowReset = MutableLiveData<Boolean>()

    /**
     * live data to inform about the need to show the reset button or not
     */
    val showReset: LiveData<Boolean> = mutableShowReset

    init {
        // load favorites from settings asap
        loadFromSettings()
        // load favorite lists
        loadFavorites()
    }

    /**
     * observes the favorite settings and updates the reset button state
     */
    private fun loadFromSettings() {
        // get favorites settings
        viewModelScope.launch {
            // This collection runs for the whole viewModelScope lifetime. Each emission replaces
            // the cached settings that loadFavorites and enableFavoriteCategoryItem read. The cast
            // throws if the emitted settings are not FavoriteSettings.
            settingsRepository.getSettings(SettingsType.FAVORITES).collect {
                // keep the current settings
                favoriteSettings = it as FavoriteSettings

                // emit value for showReset button
                val isDefaultSetting = settingsRepository.isDefaultSetting(it)
                // The reset button is shown only while the stored settings differ from the
                // defaults.
                mutableShowReset.value = !isDefaultSetting
            }
        }
    }

    //endregion

    //region Logic

    /**
     * load all favorites lists and categories
     */
    fun loadFavorites() {
        viewModelScope.launchWithErrorHandling({
            // set loading state
            mutableFavoriteLists.value = Loading()
            mutableFavoriteCategories.value = Loading()

            // get disabled ids
            val disabledCategoryIds = favoriteSettings?.disabledCategoryIds ?: emptySet()
            // If the settings collector has not delivered a value yet, both sets are empty and
            // every list and category shows as enabled.
            val disabledListIds = favoriteSettings?.disabledListIds ?: emptySet()

            // rest call
            favoriteRepository.getFavoriteListsAndTypes().collect {

                //region LISTS
                // create list item adapter items
                val favoriteListItems = it.definedLocationList
                    .map { favoriteList -> FavoriteListItem(favoriteList, !disabledListIds.contains(favoriteList.id)) }
                    .toMutableList<FavoriteItem>()

                // add plus icon to create new list
                favoriteListItems.add(NewFavoriteListItem())

                // check if at least one item is selected
                val checkedFavoriteListItems = favoriteListItems.minFavoriteListSelection(1)
                mutableFavoriteLists.value = Loaded(checkedFavoriteListItems)
                //endregion

                //region TYPES
                // process types
                val categoryItems = mutableListOf<FavoriteFilter>()

                // show partner categories first if present
                val favoriteTypesByPartner = it.favoriteTypes.groupBy { it.isPartner }

                // Grouping by the Boolean flag leaves at most one partner entry, so all partner
                // types share one filter. It stays checked unless every partner type is disabled:
                // partner types {A, B} with only A disabled is still checked.
                val partnerPOITypes = favoriteTypesByPartner
                    .filter { it.key }
                partnerPOITypes.forEach {
                    categoryItems.add(FavoriteFilter.PartnerPoiCategoryFilter(
                            poiCategories= it.value.toSet(),
                            checked = !disabledCategoryIds.containsAll(it.value)))
                }

                // Each non-partner type gets its own filter. If there are no non-partner types the
                // key is absent and nothing is added.
                favoriteTypesByPartner[false]?.forEach {
                    categoryItems.add(FavoriteFilter.PoiCategoryFilter(
                            textRes = it.textRes,
                            poiCategories = setOf(it),
                            checked = !disabledCategoryIds.contains(it)))
                }

                // enable checked filter/category
                mutableFavoriteCategories.value = Loaded(categoryItems)
                //endregion
            }
        }, {
            // special case: not logged in displays a login teaser as favoritelist card
            mutableFavoriteCategories.value = Failed(it)
            // When not logged in, the lists card shows a single login teaser instead of an error,
            // while the categories still fail.
            if (it.cause == ExceptionCause.NOT_LOGGED_IN)
                mutableFavoriteLists.value = Loaded(listOf(LoginTeaserFavoriteListItem()))
            else mutableFavoriteLists.value = Failed(it)
        })
    }

    /**
     * deletes a single favorite list in endpoint
     */
    fun deleteFavoriteList(favoriteListItem: FavoriteListItem) {
        viewModelScope.launchWithErrorHandling({
            // A list without an id is skipped, with no call and no error.
            favoriteListItem.locationList.id?.let { favoriteRepository.deleteFavoriteList(it) }
        }, {
            // A failure replaces the whole list state, so the previously shown items disappear
            // until the next load.
            mutableFavoriteLists.value = Failed(it)
        })
    }

    /**
     * creates a new single favorite list in endpoint
     */
    fun createFavoriteList(favoriteListItem: DefinedLocationList) {
        viewModelScope.launchWithErrorHandling({
            favoriteRepository.createFavoriteList(favoriteListItem)
        }, {
            mutableFavoriteLists.value = Failed(it)
        })
    }

    /**
     * updates a single favorite list in endpoint
     */
    fun updateFavoriteList(definedLocationList: DefinedLocationList) {
        viewModelScope.launchWithErrorHandling({
            favoriteRepository.updateFavoriteList(definedLocationList)
        }, {
            mutableFavoriteLists.value = Failed(it)
        })
    }

    /**
     * adjust favorite list checked reading the value for the checked prop
     */
    fun checkFavoriteListItem(favoriteListItem: FavoriteListItem, checked: Boolean) {
        viewModelScope.launch {
            val currentList = mutableFavoriteLists.value?.data?.toMutableList() ?: mutableListOf()

            // save changes in the current item
            val currentIndex = currentList.indexOf(favoriteListItem)
            // indexOf uses the item's equality. If the passed item is not found, no entry changes,
            // but disabled ids are still rebuilt from the current list and saved.
            if (currentIndex >= 0) {
                // enable/disable the favorite list item
                val selectedItem = currentList[currentIndex] as FavoriteListItem
                // Toggling also forces enabled to true on the item.
                val newItem = selectedItem.copy(isSelected = checked, isEnabled = true)
                currentList[currentIndex] = newItem
            }

            // store in settings
            val disabledListIds = currentList
                .filterIsInstance<FavoriteListItem>()
                .filter { !it.isSelected }
                .mapNotNull { it.id }
                .toSet()
            // This reads the repository's current value, not the cached favoriteSettings, and
            // saves without the isValid check that save applies.
            val fSettings = settingsRepository
                .getSettings(SettingsType.FAVORITES)
                .value as FavoriteSettings
            settingsRepository.saveSettings(fSettings.copy(disabledListIds = disabledListIds))

            // simply force relayout - fully decoupled from endpoint since only local change
            mutableFavoriteLists.value = Loaded(currentList.minFavoriteListSelection(1))
        }
    }

    /**
     * enables/disables a single category filter and stores the disabled types
     */
    fun enableFavoriteCategoryItem(favoriteCategoryItem: FavoriteFilter, enabled: Boolean) {
        viewModelScope.launch {
            // retrieve current list of adapter items
            val adapterList = mutableFavoriteCategories.value?.data?.toMutableList() ?: mutableListOf()

            // save changes in the current item
            val currentIndex = adapterList.indexOf(favoriteCategoryItem)
            // If the item is not found, the unchecked types are computed from the unchanged list.
            if (currentIndex >= 0) {
                // enable/disable the category item
                val currentItem = when(favoriteCategoryItem) {
                    is FavoriteFilter.PartnerPoiCategoryFilter -> favoriteCategoryItem.copy(checked = enabled)
                    is FavoriteFilter.PoiCategoryFilter -> favoriteCategoryItem.copy(checked = enabled)
                }
                adapterList[currentIndex] = currentItem
            }

            // get all item types of unchecked items
            val uncheckedTypes = adapterList
                .filter { !it.checked() }
                .flatMap { it.getTypes() }
                .toSet()

            // If no settings have been cached yet, nothing is stored, but the UI below still shows
            // the toggled state.
            favoriteSettings?.copy(disabledCategoryIds = uncheckedTypes)?.let(::save)

            // simply force relayout - fully decoupled from endpoint since only local change
            mutableFavoriteCategories.value = Loaded(adapterList)
        }
    }

    /**
     * resets the options/filters to defaults
     */
    fun resetOptions() {
        // The reset runs before the reload, so the reload starts only after the reset call has
        // returned.
        viewModelScope.launch {
            // delete settings
            settingsRepository.resetSettingsForSettingsType(SettingsType.FAVORITES)
            // re-load data
            loadFavorites()
        }
    }

    /**
     * save settings
     *
     * @param settings [Settings] object to store
     */
    fun save(settings: FavoriteSettings) {
        viewModelScope.launch {
            // Invalid settings are dropped without any error being reported.
            if (settings.isValid)
                settingsRepository.saveSettings(settings)
        }
    }
    //endregion

    //region Logic Callbacks
    /**
     * on successfully logged in callback
     */
    override fun onLogin() {
        // The login state decides whether lists load or the teaser shows, so the data is reloaded.
        super.onLogin()
        loadFavorites()
    }

    /**
     * on successfully logged out callback
     */
    override fun onLogout() {
        // After logout the reload is expected to fail as not logged in, which shows the login
        // teaser.
        super.onLogout()
        // loadData
        loadFavorites()
    }
    //endregion
}
