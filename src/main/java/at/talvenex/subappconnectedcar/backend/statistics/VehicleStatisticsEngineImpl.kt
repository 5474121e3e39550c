/*
 * Fetches five kinds of vehicle statistics (route geometries, highlights, summary, categorical
 * diagrams, time diagrams) for an abonnement over a date range, caches the results and tells
 * observers. Each fetch method turns its dates into RFC 3339 strings and makes an asynchronous
 * call through VehicleStatisticsService. Its anonymous callback maps the DTO with
 * VehicleStatisticsMapper, stores a non-null model in that kind's map under the abonnement id, and
 * then notifies each observer that implements the matching callback interface. The getters read
 * these maps synchronously. The two reset delegate methods empty all five maps but leave the
 * observers registered.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import android.content.res.AssetManager

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.SmartConnectBackend
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import at.talvenex.subappconnectedcar.backend.statistics.dto.StatisticsRouteGeometriesDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.StatisticsCategoricalDiagramsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsHighlightsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticsSummaryDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.StatisticsTimeDiagramsDTO
import at.talvenex.subappconnectedcar.backend.statistics.models.StatisticsRouteGeometries
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.StatisticsCategoricalDiagrams
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsHighlights
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams

import com.google.gson.Gson
import com.zalroto.common.utils.DateTimeHelper

import java.util.Date

import javax.inject.Inject

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * As a Kotlin object there is one instance per process, so every caller shares the same caches and
 * observer list; init runs on first access.
 */
object VehicleStatisticsEngineImpl : VehicleStatisticsEngine, HardResetDelegate, SoftResetDelegate {

    /**
     * Set by the inject call in init. Reading it before that call has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var assetManager: AssetManager

    /**
     * Keeps registration order and has no duplicates because register checks first. Every event
     * goes to every observer, but each observer only receives it if it implements the callback
     * interface for that kind, so one observer may implement several. Observers must not register
     * or unregister while being notified: forEach iterates this same ArrayList, and a structural
     * change during iteration throws ConcurrentModificationException.
     */
    private val observers: ArrayList<StatisticsCallback> = ArrayList()
    /**
     * Holds one entry per abonnement id, and the latest successful response replaces it whatever
     * its from/to range was. So a getter may return data for a different range than the one last
     * requested.
     */
    private val routeGeometriesDataHashMap = HashMap<String, StatisticsRouteGeometries>()
    private val highlightsDataHashMap = HashMap<String, StatisticsHighlights>()
    private val summaryDataHashMap = HashMap<String, StatisticsSummary>()
    private val timeDiagramsDataHashMap = HashMap<String, StatisticsTimeDiagrams>()
    private val categoricalDiagramsDataHashMap = HashMap<String, StatisticsCategoricalDiagrams>()
    private val dtoMapper: VehicleStatisticsMapper
    private val statisticsService: VehicleStatisticsService

    /**
     * The inject call comes first so the lateinit fields are set before anything else touches the
     * object. The two vals must be assigned here because they have no initialisers.
     */
    init {
        SmartConnectBackend.component.inject(this)
        dtoMapper = VehicleStatisticsMapper()
        statisticsService = MsgApiClient.getInstance().createService(VehicleStatisticsService::class.java)
    }

    /**
     * Membership uses equals, so an observer equal to one already registered is ignored and hears
     * each event once.
     */
    override fun register(callback: StatisticsCallback) {
        if (!observers.contains(callback)) observers.add(callback)
    }

    /**
     * Removing a callback that is not registered does nothing.
     */
    override fun unRegister(callback: StatisticsCallback) {
        if (observers.contains(callback)) observers.remove(callback)
    }

    // Cached results per abonnement

    override fun routeGeometriesData(abonnementId: String): StatisticsRouteGeometries? {
        // Returns null until a routeGeometries fetch for this id has succeeded, and again after a
        // reset. The same holds for the four getters below.
        return routeGeometriesDataHashMap[abonnementId]
    }

    override fun highlightsData(abonnementId: String): StatisticsHighlights? {
        return highlightsDataHashMap[abonnementId]
    }

    override fun summaryData(abonnementId: String): StatisticsSummary? {
        return summaryDataHashMap[abonnementId]
    }

    override fun diagramsCategoricalData(abonnementId: String): StatisticsCategoricalDiagrams? {
        return categoricalDiagramsDataHashMap[abonnementId]
    }

    override fun diagramsTimeData(abonnementId: String): StatisticsTimeDiagrams? {
        return timeDiagramsDataHashMap[abonnementId]
    }

    /**
     * Returns at once; the result arrives later in the callback. If two requests for the same id
     * overlap, responses are not matched to requests, so whichever arrives last stays cached. For
     * example, with a January request answered after a February one, the map ends up holding
     * January.
     */
    override fun fetchVehicleStatisticsRouteGeometries(abonnementId: String, from: Date, to: Date) {
        val fromDateString = if (from != null) DateTimeHelper.getRFC3339FromDate(from) else null
        val toDateString = if (to != null) DateTimeHelper.getRFC3339FromDate(to) else null
        statisticsService.fetchVehicleStatisticsRouteGeometries(abonnementId, fromDateString, toDateString, object : Callback<StatisticsRouteGeometriesDTO> {
            override fun success(routeGeometriesData: StatisticsRouteGeometriesDTO?, response: Response?) {
                // The mapper may return null. That case is reported as a failure with a null
                // error, which lets observers tell a mapping failure (null) from a transport
                // failure (a RetrofitError).
                val statisticsRouteGeometries: StatisticsRouteGeometries? = dtoMapper.mapRouteGeometries(routeGeometriesData)
                if (statisticsRouteGeometries != null) {
                    // The result is stored before observers are notified, so an observer that
                    // calls routeGeometriesData inside its success callback already sees the new
                    // value.
                    routeGeometriesDataHashMap.put(abonnementId, statisticsRouteGeometries)
                    observers.forEach {
                        // The original from and to Date objects are passed back so an observer can
                        // match the result to the range it requested.
                        if (it is FetchVehicleStatisticsRouteGeometriesCallback) it.onFetchVehicleStatisticsRouteGeometriesSuccess(abonnementId, from, to, statisticsRouteGeometries)
                    }
                } else {
                    observers.forEach {
                        if (it is FetchVehicleStatisticsRouteGeometriesCallback) it.onFetchVehicleStatisticsRouteGeometriesFailure(abonnementId, from, to, null)
                    }
                }
            }

            // The cache is left as it is on failure, so an earlier successful result for this id
            // stays readable through the getter.
            override fun failure(error: RetrofitError?) {
                observers.forEach {
                    if (it is FetchVehicleStatisticsRouteGeometriesCallback) it.onFetchVehicleStatisticsRouteGeometriesFailure(abonnementId, from, to, error)
                }
            }
        })
    }

    /**
     * Follows the same pattern as the route geometries fetch: dates are formatted, the service is
     * called asynchronously, and the result is mapped, cached under the id and sent to
     * FetchVehicleStatisticsHighlightsCallback observers.
     */
    override fun fetchVehicleStatisticsHighlights(abonnementId: String, from: Date, to: Date) {
        val fromDateString = if (from != null) DateTimeHelper.getRFC3339FromDate(from) else null
        val toDateString = if (to != null) DateTimeHelper.getRFC3339FromDate(to) else null
        statisticsService.fetchVehicleStatisticsHighlights(abonnementId, fromDateString, toDateString, object : Callback<StatisticsHighlightsDTO> {
            override fun success(statisticsHighlightsData: StatisticsHighlightsDTO?, response: Response?) {
                val statisticsHighlights: StatisticsHighlights? = dtoMapper.mapHighlightsData(statisticsHighlightsData)
                if (statisticsHighlights != null) {
                    // Overwrites any highlights already cached for this id, even if they came from
                    // another date range.
                    highlightsDataHashMap.put(abonnementId, statisticsHighlights)
                    observers.forEach {
                        if (it is FetchVehicleStatisticsHighlightsCallback) it.onFetchVehicleStatisticsHighlightsSuccess(abonnementId, from, to, statisticsHighlights)
                    }
                } else {
                    observers.forEach {
                        if (it is FetchVehicleStatisticsHighlightsCallback) it.onFetchVehicleStatisticsHighlightsFailure(abonnementId, from, to, null)
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers.forEach {
                    if (it is FetchVehicleStatisticsHighlightsCallback) it.onFetchVehicleStatisticsHighlightsFailure(abonnementId, from, to, error)
                }
            }
        })
    }

    /**
     * Follows the same flow for the summary; only FetchVehicleStatisticsSummaryCallback observers
     * are notified.
     */
    override fun fetchVehicleStatisticsSummary(abonnementId: String, from: Date, to: Date) {
        val fromDateString = if (from != null) DateTimeHelper.getRFC3339FromDate(from) else null
        val toDateString = if (to != null) DateTimeHelper.getRFC3339FromDate(to) else null
        statisticsService.fetchVehicleStatisticsSummary(abonnementId, fromDateString, toDateString, object : Callback<StatisticsSummaryDTO> {
            override fun success(statisticsSummaryData: StatisticsSummaryDTO, response: Response?) {
                val statisticsSummary: StatisticsSummary? = dtoMapper.mapSummaryData(statisticsSummaryData)
                if (statisticsSummary != null) {
                    summaryDataHashMap.put(abonnementId, statisticsSummary)
                    observers.forEach {
                        if (it is FetchVehicleStatisticsSummaryCallback) it.onFetchVehicleStatisticsSummarySuccess(abonnementId, from, to, statisticsSummary)
                    }
                } else {
                    observers.forEach {
                        if (it is FetchVehicleStatisticsSummaryCallback) it.onFetchVehicleStatisticsSummaryFailure(abonnementId, from, to, null)
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers.forEach {
                    if (it is FetchVehicleStatisticsSummaryCallback) it.onFetchVehicleStatisticsSummaryFailure(abonnementId, from, to, error)
                }
            }
        })
    }

    /**
     * Follows the same flow for categorical diagrams, cached in categoricalDiagramsDataHashMap and
     * reported to FetchVehicleStatisticsDiagramsCategoricalCallback observers.
     */
    override fun fetchVehicleStatisticsDiagramsCategorical(abonnementId: String, from: Date, to: Date) {
        val fromDateString = if (from != null) DateTimeHelper.getRFC3339FromDate(from) else null
        val toDateString = if (to != null) DateTimeHelper.getRFC3339FromDate(to) else null
        statisticsService.fetchVehicleStatisticsDiagramsCategorical(abonnementId, fromDateString, toDateString, object : Callback<StatisticsCategoricalDiagramsDTO> {
            override fun success(statisticsCategoricalDiagramsData: StatisticsCategoricalDiagramsDTO, response: Response?) {
                val statisticsCategoricalDiagrams: StatisticsCategoricalDiagrams? = dtoMapper.mapCategoricalData(statisticsCategoricalDiagramsData)
                if (statisticsCategoricalDiagrams != null) {
                    categoricalDiagramsDataHashMap.put(abonnementId, statisticsCategoricalDiagrams)
                    observers.forEach {
                        if (it is FetchVehicleStatisticsDiagramsCategoricalCallback) it.onFetchVehicleStatisticsDiagramsCategoricalSuccess(abonnementId, from, to, statisticsCategoricalDiagrams)
                    }
                } else {
                    observers.forEach {
                        if (it is FetchVehicleStatisticsDiagramsCategoricalCallback) it.onFetchVehicleStatisticsDiagramsCategoricalFailure(abonnementId, from, to, null)
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers.forEach {
                    if (it is FetchVehicleStatisticsDiagramsCategoricalCallback) it.onFetchVehicleStatisticsDiagramsCategoricalFailure(abonnementId, from, to, error)
                }
            }
        })
    }

    /**
     * Follows the same flow for time diagrams, cached in timeDiagramsDataHashMap and reported to
     * FetchVehicleStatisticsDiagramsTimeCallback observers.
     */
    override fun fetchVehicleStatisticsDiagramsTime(abonnementId: String, from: Date, to: Date) {
        val fromDateString = if (from != null) DateTimeHelper.getRFC3339FromDate(from) else null
        val toDateString = if (to != null) DateTimeHelper.getRFC3339FromDate(to) else null
        statisticsService.fetchVehicleStatisticsDiagramsTime(abonnementId, fromDateString, toDateString, object : Callback<StatisticsTimeDiagramsDTO> {
            override fun success(statisticsTimeDiagramsData: StatisticsTimeDiagramsDTO, response: Response?) {
                val statisticsTimeDiagrams: StatisticsTimeDiagrams? = dtoMapper.mapTimeDiagramsData(statisticsTimeDiagramsData)
                if (statisticsTimeDiagrams != null) {
                    timeDiagramsDataHashMap.put(abonnementId, statisticsTimeDiagrams)
                    observers.forEach {
                        if (it is FetchVehicleStatisticsDiagramsTimeCallback) it.onFetchVehicleStatisticsDiagramsTimeSuccess(abonnementId, from, to, statisticsTimeDiagrams)
                    }
                } else {
                    observers.forEach {
                        if (it is FetchVehicleStatisticsDiagramsTimeCallback) it.onFetchVehicleStatisticsDiagramsTimeFailure(abonnementId, from, to, null)
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers.forEach {
                    if (it is FetchVehicleStatisticsDiagramsTimeCallback) it.onFetchVehicleStatisticsDiagramsTimeFailure(abonnementId, from, to, error)
                }
            }
        })
    }

    /**
     * Empties only the five caches; observers stay registered. A request still in flight during a
     * reset can therefore fill its map again when its response arrives.
     */
    private fun releaseAllData() {
        routeGeometriesDataHashMap.clear()
        highlightsDataHashMap.clear()
        summaryDataHashMap.clear()
        timeDiagramsDataHashMap.clear()
        categoricalDiagramsDataHashMap.clear()
    }

    /**
     * A hard reset clears exactly what a soft reset clears; both go through releaseAllData.
     */
    override fun wipeData() {
        releaseAllData()
    }

    /**
     * Called on a soft reset; the effect is the same as wipeData.
     */
    override fun releaseData() {
        releaseAllData()
    }
}
