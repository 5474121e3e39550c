/*
 * Loads the user's favorites from the POI repository and turns each into a list row with price and
 * distance details, published through a LiveData that moves from loading to loaded or failed. The
 * same collected items also fill a second list of DefinedLocation values, which is used for
 * lookups by id. The chosen sort order is kept in a field that sortPois reads, so changing it
 * re-sorts rows already loaded without fetching them again. Deleting goes to the favorite
 * repository, and failures there are only logged.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.permissions.LocationPermissionManager

class SelectFromFavoritesViewModel(
    private val app: Application,
    private val locationManager: LocationManager,
    private val locationPermissionManager: LocationPermissionManager,
    private val settingsRepository: SettingsRepository,
    private val poiRepository: PoiRepository,
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository
) : BaseLoginViewModel(authenticationRepository) {
    private val mutableFavorites = MutableLiveData<LoadableData<List<PoiListViewData>>>()
    val favorites: LiveData<LoadableData<List<PoiListViewData>>> = mutableFavorites

    /**
     * Built from every received favorite, including home and work even when their rows are hidden;
     * items for which fromMultiPoi gives null are dropped. It stays null until the first emission.
     */
    private val mutableFavoriteLocations = MutableLiveData<List<DefinedLocation>>()

    /**
     * Starts as DISTANCE, but sortPois can switch it to ALPHABETICAL when location permission is
     * missing.
     */
    private var sortType: PoiSortType = PoiSortType.DISTANCE

    /**
     * With hasHomeWork false, items whose id is "home" or "work" are left out of the rows but kept
     * in mutableFavoriteLocations.
     */
    fun loadFavorites(hasHomeWork: Boolean = false) {
        viewModelScope.launchWithErrorHandling({
            mutableFavorites.value = Loading()

            // The request asks for name-ascending order and sends no user location. Each list the
            // flow emits replaces both LiveData values.
            poiRepository.getMultiFavoriteList(
                favoritePoiFilter = FavoritePoiFilter(),
                params = PoiRequestContext.FavoriteMultiPoiRequest(sort = PoiSort.NAME_ASC, userLocation = null)
            )
                .collect { poIs ->
                    mutableFavoriteLocations.value = poIs
                        .mapNotNull { poi ->
                            DefinedLocation.fromMultiPoi(app, poi)
                        }

                    val poiList = poIs
                        .mapNotNull { poi ->
                            if ((poi.header.id == "home" || poi.header.id == "work") && !hasHomeWork) {
                                return@mapNotNull null
                            }

                            // The location is read again for every item inside the mapping.
                            val myLocation = locationManager.getLastOrCurrentLocation()

                            // Only the first category picks the settings: fuel gives FuelSettings,
                            // parking or short-term parking gives ParkingSettings, and anything
                            // else gives null. The result feeds both the price text and the unit.
                            val settings = when (poi.header.categories?.firstOrNull()) {
                                PartnerPoiCategory.FUEL -> settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                                PartnerPoiCategory.PARKING, PartnerPoiCategory.SHORTTERMPARKING -> settingsRepository.getSettings(
                                    SettingsType.PARKING
                                ).value as ParkingSettings
                                else -> null
                            }

                            // favorites without a location are not listed
                            val location = poi.location ?: return@mapNotNull null

                            // The distance is null when no location is known, and such rows sort
                            // last.
                            PoiListViewData(
                                poi.header.id,
                                name = poi.getName(app),
                                icon = poi.getIcon(),
                                iconBackgroundRes = poi.getBackgroundRes(),
                                additionalInfo = poi.getAdditionalInfo(app),
                                poiLabel = poi.getPoiLabel(),
                                priceText = poi.getPriceInfo(app, settings),
                                priceUnit = poi.getPriceUnit(app, settings),
                                distance = myLocation?.distance(location),
                                isFavorite = poi.favorite,
                                location = location,
                                poi = poi,
                                favoriteable = true
                            )
                        }
                    mutableFavorites.value = Loaded(sortPois(poiList))
                }
        }) {
            // Any error in the load replaces the current value with Failed, so rows shown earlier
            // are dropped.
            mutableFavorites.value = Failed(it)
        }
    }

    fun getFavorite(id: String): DefinedLocation? {
        // Returns the first entry matching the id, or null before any load or when nothing
        // matches.
        return mutableFavoriteLocations.value?.firstOrNull { it.isFavorite(id) }
    }

    fun deleteFavorite(id: String) {
        viewModelScope.launchWithErrorHandling({
            favoriteRepository.deleteFavorite(id)
        }) {
            it.log()
        }
    }

    fun getSortTypes(): List<ActionSheetItem> {
        val sortTypes = mutableListOf(PoiSortType.DISTANCE, PoiSortType.ALPHABETICAL)

        return sortTypes.map { item -> ActionSheetSelectorItem(item.id, app.getString(item.text), sortType == item) }
    }

    fun setSortType(sortTypeId: Int) {
        // first throws if the id matches no PoiSortType value.
        sortType = PoiSortType.values().first { it.id == sortTypeId }
        (favorites.value as? Loaded)?.data?.let { items ->
            mutableFavorites.value = Loaded(sortPois(items))
        }
    }

    private fun sortPois(items: List<PoiListViewData>): List<PoiListViewData> {
        return when (sortType) {
            // Without permission, the distance sort falls back to names and stores ALPHABETICAL,
            // so getSortTypes then marks alphabetical as selected. For example, distances 300,
            // null and 50 sort to 50, 300, null.
            PoiSortType.DISTANCE -> if (locationPermissionManager.isLocationPermissionReady()) {
                items.sortedWith(compareBy(nullsLast()) { it.distance })
            } else {
                sortType = PoiSortType.ALPHABETICAL
                items.sortedWith(compareBy(nullsLast()) { it.name })
            }
            else -> items.sortedWith(compareBy(nullsLast()) { it.name })
        }
    }

    /**
     * A DefinedLocation is built only when the row's poi is a MultiPartnerPoiItem. Any other poi
     * gives null.
     */
    fun getDefinedLocation(poiListViewData: PoiListViewData): DefinedLocation? {
        (poiListViewData.poi as? MultiPartnerPoiItem)?.let {
            return DefinedLocation.fromMultiPoi(app, it)
        }
        return null
    }
}
