/*
 * Backs a search bottom sheet by exposing search results, search history, shortcuts and a default
 * transportation mode as LiveData holding Loading, Loaded or Failed states. Each public action
 * launches a coroutine in viewModelScope through launchWithErrorHandling. Loaders write Loading
 * first and then the result, and they send exceptions into a Failed state. The write-only actions
 * pass errors to InternalException::log instead. Location and coordinate searches share one job
 * slot, so starting either one cancels the search still running. History and shortcut loaders keep
 * collecting their flows, so each later emission updates the LiveData without another call.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.route.RouteHistoryItem
import at.talvenex.smr.data.search.SearchHistoryItem
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.search.SearchShortcutsData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchBottomSheetViewModel(
    val app: Application,
    authenticationRepository: AuthenticationRepository,
    private val transportationRepository: TransportationRepository
) : BaseLoginViewModel(authenticationRepository), KoinComponent {

    private val searchManager: SearchManager by inject()

    /**
     * Holds the job of the running location or coordinate search; it is replaced on every new
     * search and is the only job cancelLocationSearch stops.
     */
    private var searchUpdateJob: Job? = null

    private val mutableSearchShortCutsLiveData = MutableLiveData<LoadableData<SearchShortcutsData>>()
    private val mutableSearchResultLiveData = MutableLiveData<LoadableData<List<SearchResultLocationData>>>()
    private val mutableSearchHistoryLiveData = MutableLiveData<LoadableData<List<SearchHistoryItem>>>()

    val searchHistoryLiveData: LiveData<LoadableData<List<SearchHistoryItem>>> = mutableSearchHistoryLiveData
    val searchShortcutsLiveData: LiveData<LoadableData<SearchShortcutsData>> = mutableSearchShortCutsLiveData
    val searchResultLiveData: LiveData<LoadableData<List<SearchResultLocationData>>> = mutableSearchResultLiveData

    private val mutableDefaultTransportationMode = MutableLiveData<TransportationMode>()
    val defaultTransportationMode: LiveData<TransportationMode> = mutableDefaultTransportationMode

    init {
        // Starts collecting transportation settings at construction, so defaultTransportationMode
        // gets values without any call from the UI.
        loadDefaultTransportationMode()
    }
    fun searchForLocations(searchTerm: String) {
        // Cancelling first keeps an older, slower search from writing its results over those of
        // this newer one.
        cancelLocationSearch()
        searchUpdateJob = viewModelScope.launchWithErrorHandling(
            {
                logd("search loading..")
                mutableSearchResultLiveData.value = Loading()
                val result = searchManager.searchForLocations(searchTerm)
                logd("search retrieved results")
                mutableSearchResultLiveData.value = Loaded(result)
            },
            {
                mutableSearchResultLiveData.value = Failed(it)
            }
        )
    }

    fun searchForCoordinates(searchTerm: String) {
        cancelLocationSearch()
        searchUpdateJob = viewModelScope.launchWithErrorHandling(
            {
                logd("search loading..")
                mutableSearchResultLiveData.value = Loading()

                // search term is expected as "lat,long"
                val coordinates = searchTerm.removePrefix(" ").split(",")
                val lat = coordinates[0].toDouble()
                val long = coordinates[1].toDouble()

                val result = searchManager.geocode(LocationWrapper(lat, long), app)
                logd("search retrieved results")
                // geocode may return null; listOfNotNull turns that into an empty Loaded list
                // instead of a list containing null.
                mutableSearchResultLiveData.value = Loaded(listOfNotNull(result))
            },
            {
                mutableSearchResultLiveData.value = Failed(it)
            }
        )
    }

    fun cancelLocationSearch() {
        searchUpdateJob?.cancel()
    }

    fun loadSearchHistory(numberOfSearchHistoryItem: Int) {
        viewModelScope.launchWithErrorHandling(
            {
                mutableSearchHistoryLiveData.value = Loading()
                // collect suspends for as long as the flow runs, so every emission replaces the
                // shown history; a null emission is published as an empty list.
                searchManager.getSearchHistory(numberOfSearchHistoryItem).collect {
                    mutableSearchHistoryLiveData.value = Loaded(it.orEmpty())
                }
            },
            {
                mutableSearchHistoryLiveData.value = Failed(it)
            }
        )
    }

    fun loadSearchShortcuts() {
        viewModelScope.launchWithErrorHandling(
            {
                mutableSearchShortCutsLiveData.value = Loading()
                // Like the history loader, this keeps collecting, so each call adds another
                // collector writing to the same LiveData.
                searchManager.getSearchShortcuts().collect {
                    mutableSearchShortCutsLiveData.value = Loaded(it)
                }
            },
            {
                mutableSearchShortCutsLiveData.value = Failed(it)
            }
        )
    }

    fun clearSearchHistory() {
        viewModelScope.launchWithErrorHandling(
            {
                searchManager.clearSearchHistory()
                // loadSearchShortcuts is not suspending; it launches its own coroutine and returns
                // at once, after the clear has completed.
                loadSearchShortcuts()
            },
            InternalException::log
        )
    }

    fun clearRouteHistory() {
        viewModelScope.launchWithErrorHandling(
            {
                searchManager.clearRouteHistory()
                loadSearchShortcuts()
            },
            InternalException::log
        )
    }

    /**
     * Nothing is reloaded here; the shown history changes only if the flow collected by
     * loadSearchHistory emits again.
     */
    fun deleteItemFromSearchHistory(searchHistoryItem: SearchHistoryItem) {
        viewModelScope.launchWithErrorHandling(
            {
                searchManager.removeFromSearchHistory(searchHistoryItem)
            },
            InternalException::log
        )
    }

    fun deleteItemFromRouteHistory(routeHistoryItem: RouteHistoryItem) {
        viewModelScope.launchWithErrorHandling(
            {
                searchManager.removeFromRouteHistory(routeHistoryItem)
            },
            InternalException::log
        )

    }

    fun saveToSearchHistory(location: SearchResultLocationData) {
        viewModelScope.launchWithErrorHandling(
            {
                searchManager.saveLocationToSearchHistory(location)
            },
            InternalException::log
        )
    }

    private fun loadDefaultTransportationMode() {
        transportationRepository
            .transportationSettings
            .onEach {
                // The first entry of modes is taken as the default; an empty list makes first()
                // throw NoSuchElementException inside this collector.
                mutableDefaultTransportationMode.value = it.modes.first().mode
            }.launchIn(viewModelScope)
    }
}
