/*
 * Drives a bottom sheet that shows a public transport stop's header and a paged list of arrivals
 * or departures that refreshes itself. Each page is a periodic coroutine job. On each tick it
 * fetches one time window of station monitor items for the selected stop and stores them under its
 * page index, then rebuilds the transport-type filter choices and the published list. The
 * published list merges all pages, keeps only the chosen sort type and transport type, and orders
 * the items by time. pauseRefreshingJobs drops every page, so the next loadPublicTransportStops
 * starts again at page 0 from the current time.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.PublicTransportType
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.PublicTransportStopItem
import at.talvenex.smr.data.poi.item.StationMonitorDummy
import at.talvenex.smr.data.poi.item.StationMonitorItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.StationMonitorSearchFilter
import at.talvenex.smr.net.api.StationMonitoringType
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchPeriodicAsync
import at.talvenex.smr.util.extensions.toInternalException
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.logger.logd
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import java.io.IOException

import retrofit2.HttpException


import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

class PublicTransportStopResultBottomSheetViewModel(
    private val app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository
) : ResultBottomSheetViewModel<PublicTransportResultBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    /**
     * Maps a page index to that page's latest fetch. Its size becomes the id of the next page, so
     * clearing it restarts page numbering at 0.
     */
    private var stationMonitorItems = hashMapOf<Int, List<StationMonitorItem>>()
    private val mutableFilteredStationMonitorItems =
        MutableLiveData<LoadableData<List<PublicTransportStopItem>>>()
    val liveStationMonitorItems: LiveData<LoadableData<List<PublicTransportStopItem>>> =
        mutableFilteredStationMonitorItems

    private val mutableTransportTypes =
        MutableLiveData<LoadableData<List<SelectableItem>>>()
    val transportTypes: LiveData<LoadableData<List<SelectableItem>>> =
        mutableTransportTypes

    private val mutableSortType = MutableLiveData(StationMonitoringType.DEPARTURE)
    val sortType: LiveData<StationMonitoringType> = mutableSortType
    private val transportType = MutableLiveData(PublicTransportType.ALL)
    private val mutablePublicTransportStopId = MutableLiveData<String>()
    private val shouldCancelRefreshJob = MutableLiveData(false)
    val liveDataShouldCancelRefreshJob: LiveData<Boolean> = shouldCancelRefreshJob
    private val refreshingItemJob = mutableListOf<StationBoardRefreshJob>()
    /**
     * Length in minutes of the time window that each page requests.
     */
    private val intervalTimeMin = 60
    /**
     * Tick period of every page job. It is also how far a page's window moves forward on each
     * tick, so each window slides along with the clock.
     */
    private val repeatIntervalMillis = 60_000L


    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // Results that are not a public transport POI are ignored and publish nothing.
        val publicTransport = (result as? PoiLocationData)?.poi as? PublicTransportItem ?: return
        val viewData = PublicTransportResultBottomSheetViewData(
            id = publicTransport.header.id,
            name = (result as PoiLocationData).getTitle(context),
            additionalInfo = listOfNotNull(
                AdditionalInfoText(app.getString(R.string.poi_detail_publicTransportStation_label)),
                result.distance?.let {
                    AdditionalInfoText(
                        LocalizationHelper.getLocalizedDistance(
                            app,
                            it
                        )
                    )
                }
            )
        )
        publishViewData(Loaded(viewData))
    }

    /**
     * Shows Loading until the new page's first tick publishes data or a failure. After
     * pauseRefreshingJobs, or on a fresh instance, the new page is page 0 and starts now.
     */
    fun loadPublicTransportStops(id: String) {
        mutablePublicTransportStopId.value = id
        mutableFilteredStationMonitorItems.value = Loading()

        addRefreshJob()
    }

    fun pauseRefreshingJobs() {
        cancelListRefreshJob()
    }

    /**
     * Setting the flag after cancelling makes any tick that still runs skip its work until
     * addRefreshJob resets the flag.
     */
    private fun cancelListRefreshJob() {
        logd("refresh job canceled")
        refreshingItemJob.forEach {
            it.job.cancel()
        }
        refreshingItemJob.clear()
        stationMonitorItems.clear()
        shouldCancelRefreshJob.value = true
    }

    private fun addRefreshJob() {
        logd("new refresh job requested")
        // Append a placeholder entry at the end of the list while the next page loads
        (mutableFilteredStationMonitorItems.value as? Loaded)?.data?.let {
            mutableFilteredStationMonitorItems.value =
                Loaded(it.toMutableList().apply { addAll(listOf(StationMonitorDummy())) })
        }

        // The new job starts after the time window of the previous job, or now if there is none
        val startTime =
            refreshingItemJob.firstOrNull { jobItem -> jobItem.id == stationMonitorItems.size - 1 }?.lastStartTime?.plusSeconds(
                (intervalTimeMin + 1L) * 60
            ) ?: ZonedDateTime.now().toInstant()
        // Clearing the flag here lets both the new job and any other live job do their work again.
        shouldCancelRefreshJob.value = false

        // The page id is the number of pages that hold data. Example: if page 2's window currently
        // starts at 10:00, the new page starts at 11:01, one minute after that 60-minute window
        // ends.
        val id = stationMonitorItems.size
        // On each tick the job first moves its stored start forward by one interval, then fetches
        // from that instant. If the page is not yet in refreshingItemJob, the job uses the initial
        // startTime.
        val job = viewModelScope.launchPeriodicAsync(repeatIntervalMillis, true) {
            shouldCancelRefreshJob.value?.let {
                if (!it) {
                    val jobItem =
                        refreshingItemJob.firstOrNull { jobItem -> jobItem.id == id }?.apply {
                            lastStartTime = lastStartTime.plusMillis(repeatIntervalMillis)
                        }
                    val instant = jobItem?.lastStartTime ?: startTime
                    val stopId =
                        mutablePublicTransportStopId.value ?: return@launchPeriodicAsync run {
                            updateTransportTypeFilter()
                            publishCurrentData()
                        }

                    // Only HttpException and IOException are caught. On failure, the page keeps
                    // the data from its last successful tick.
                    try {
                        val data =
                            poiRepository.getStationMonitorList(
                                StationMonitorSearchFilter(
                                    publicTransportStopId = stopId,
                                    startTime = instant,
                                    intervalTime = intervalTimeMin
                                )
                            )
                        // Replaces this page's earlier items, so a page only ever holds its
                        // current window.
                        stationMonitorItems[id] = data
                    } catch (e: HttpException) {
                        // Failed is published only while no page holds data. Otherwise the error
                        // is dropped and the list is rebuilt from what is held.
                        if (stationMonitorItems.isEmpty()) {
                            mutableFilteredStationMonitorItems.value = Failed(e.toInternalException())
                            return@launchPeriodicAsync
                        }
                    } catch (e: IOException) {
                        if (stationMonitorItems.isEmpty()) {
                            mutableFilteredStationMonitorItems.value = Failed(e.toInternalException())
                            return@launchPeriodicAsync
                        }
                    }
                    updateTransportTypeFilter()
                    publishCurrentData()
                }
            }
        }

        // Each entry keeps the page id, the job handle and the moving window start that the ticks
        // advance.
        refreshingItemJob.add(StationBoardRefreshJob(id, startTime, job))
    }

    /**
     * Builds the filter choices from every held item. Distinct raw types are mapped to
     * PublicTransportType and sorted. They are then deduplicated by id, because several raw types
     * can map to one type. ALL is placed first if it is missing.
     */
    private fun updateTransportTypeFilter() {
        val transportTypes = stationMonitorItems.entries
            .fold(listOf<StationMonitorItem>()) { acc, stopItem -> acc + stopItem.value }
            .distinctBy { it.transportType }
            .map { PublicTransportType.getTransportTypeToMeanOfTransport(it.transportType) }
            .sorted()
            .map {
                SelectableItem(
                    id = it.id,
                    name = it.getTitle(app),
                    isSelected = transportType.value == it
                )
            }
            .distinctBy { it.id }
            .toMutableList()

        if (transportTypes.none { it.id == PublicTransportType.ALL.id }) {
            transportTypes.add(
                0,
                SelectableItem(
                    id = PublicTransportType.ALL.id,
                    name = PublicTransportType.ALL.getTitle(app),
                    isSelected = transportType.value == PublicTransportType.ALL
                )
            )
        }

        (mutableTransportTypes.value as? Loaded)?.let { currentState ->
            if (transportTypes.filterNot { currentState.data.any { data -> data.id == it.id } }
                    .isNotEmpty()) mutableTransportTypes.value = Loaded(transportTypes)
        }

        // An existing list is only replaced when a new id appears. So types that drop out of later
        // fetches stay listed, and isSelected on an existing list is not updated here. This branch
        // covers the first call, when nothing has been set yet.
        if (mutableTransportTypes.value == null) {
            mutableTransportTypes.value = Loaded(transportTypes)
        }
    }

    fun getSortTypesState(): List<ActionSheetSelectorItem> {
        // Item ids are enum ordinals, which setSortType maps back to the enum.
        val result = mutableListOf(StationMonitoringType.ARRIVAL, StationMonitoringType.DEPARTURE)
        return result.map {
            ActionSheetSelectorItem(
                itemId = it.ordinal,
                text = it.getSortLabel(app),
                selected = mutableSortType.value == it
            )
        }
    }

    fun setSortType(id: Int) {
        // first throws NoSuchElementException if no ordinal matches the id.
        mutableSortType.value = StationMonitoringType.values().first { it.ordinal == id }
        publishCurrentData()
    }

    fun setTransportTypeFilter(item: SelectableItem) {
        // Only the filter value changes here. The choices in transportTypes are not republished.
        transportType.value = PublicTransportType.getById(item.id)
        publishCurrentData()
    }

    /**
     * Pages come out of the HashMap in no fixed order, but the sort below orders them. Items with
     * neither time go last. The rest are ordered by planned time, falling back to real time. For
     * example, planned 10:05 comes before real-time-only 10:07, and both come before an item with
     * no times.
     */
    private fun publishCurrentData() {
        val filteredItems = stationMonitorItems
            .entries
            .fold(listOf<StationMonitorItem>()) { acc, stopItem -> acc + stopItem.value }
            .filter { it.monitoringType == mutableSortType.value }
            .filter {
                // Any filter except ALL keeps only items whose raw type it contains. A null filter
                // keeps nothing.
                transportType.value == PublicTransportType.ALL || transportType.value?.containsMeansOfTransportType(
                    it.transportType
                ) ?: false
            }
            .sortedWith(
                compareBy<StationMonitorItem>(
                    { it.plannedTime == null && it.realTime == null },
                    { it.plannedTime ?: it.realTime }
                )
            )

        mutableFilteredStationMonitorItems.value = Loaded(filteredItems)
    }

    /**
     * A new page is added only when the last shown entry is a StationMonitorItem. With no such
     * last entry, for example while Loading, nothing happens.
     */
    fun loadMore() {
        (mutableFilteredStationMonitorItems.value?.data?.lastOrNull() as? StationMonitorItem)?.run {
            addRefreshJob()
        }
    }
}
