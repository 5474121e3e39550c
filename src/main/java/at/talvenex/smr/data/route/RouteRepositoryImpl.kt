/*
 * Fetches route calculations from a remote service, turns them into display-ready results, and
 * keeps a short, persisted list of recent routes. Route history lives in one property whose setter
 * pushes each new list into a StateFlow and writes it as JSON to shared preferences, so every
 * history change must go through that setter. calculateRoutes builds a request, adds the stored
 * options for the chosen mode, calls the service and turns error responses into exceptions.
 * getNextPublicTransportConnections does the same for paging through public transport results with
 * a scroll hint. Both pass the response through one converter that works out costs, labels, a
 * fastest/shortest qualifier and the arrival time for each route.
 */
package at.talvenex.smr.data.route

import android.app.Application
import at.talvenex.smr.data.countryinfo.CountryInfoRepository
import at.talvenex.smr.data.options.BikeRouteOptions
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.NetworkResponse
import at.talvenex.smr.net.api.RouteService
import at.talvenex.smr.net.model.BikeParameters
import at.talvenex.smr.net.model.ErrorResponse
import at.talvenex.smr.net.model.OperationMessage
import at.talvenex.smr.net.model.PublicTransportParameters
import at.talvenex.smr.net.model.Route
import at.talvenex.smr.net.model.RouteRequest
import at.talvenex.smr.net.model.RouteRequestOptions
import at.talvenex.smr.net.model.RouteResponse
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.TollType
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.ui.bottomsheet.content.items.AdditionalRouteInformation
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLabel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteQualifier
import at.talvenex.smr.util.errors.ApiException
import at.talvenex.smr.util.errors.UnknownError
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.randomId
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.threeten.bp.Instant
import kotlin.math.min

class RouteRepositoryImpl(
    private val app: Application,
    private val routeService: RouteService,
    private val sharedPrefs: PrefDelegate,
    private val moshi: Moshi,
    private val routeOptionsRepository: RouteOptionsRepository,
    private val countryInfoRepository: CountryInfoRepository,
    private val transportationRepository: TransportationRepository,
) : RouteRepository {

    companion object {
        /**
         * Upper bound used by saveRouteHistoryItem when trimming the history; older entries beyond
         * it are dropped.
         */
        const val MAX_RECENT_ROUTES = 3
        const val RECENT_ROUTE_PREF_KEY = "RECENT_ROUTE"
    }

    /**
     * Moshi needs a parameterized List type to read and write the history. The adapter is built on
     * first use, which already happens during construction when stored history is parsed.
     */
    private val routeHistoryItemAdapter: JsonAdapter<List<RouteHistoryItem>> by lazy {
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RouteHistoryItem::class.java
            )
        )
    }

    /**
     * Loaded once at construction. A missing key, JSON that fails to parse (logged), or a null
     * parse result all give an empty list, so the initial value is never null.
     */
    private var routeHistoryItems: List<RouteHistoryItem>? =
        sharedPrefs.getString(RECENT_ROUTE_PREF_KEY)?.let {
            runCatching { routeHistoryItemAdapter.fromJson(it) }.onFailure { it.log() }.getOrNull()
                ?: emptyList()
        } ?: emptyList()
        set(value) {
            // Each assignment updates the backing field, publishes the list to observers and
            // re-serializes the whole list into preferences, keeping memory, flow and storage in
            // step.
            field = value
            mutableRouteHistoryFlow.value = value
            sharedPrefs.saveString(
                RECENT_ROUTE_PREF_KEY to routeHistoryItemAdapter.toJson(
                    value
                )
            )
        }

    /**
     * Declared after routeHistoryItems so it is seeded with the loaded list. The property
     * initializer does not run the custom setter, so the flow is not touched before it exists.
     */
    private val mutableRouteHistoryFlow: MutableStateFlow<List<RouteHistoryItem>?> =
        MutableStateFlow(routeHistoryItems)

    /**
     * Collectors get the current list first, then each later assignment; a null value is presented
     * as an empty list.
     */
    override suspend fun getRouteHistory(): Flow<List<RouteHistoryItem>> =
        mutableRouteHistoryFlow.map {
            it ?: emptyList()
        }

    /**
     * Keeps one entry per start/destination pair, with the newest first, capped at
     * MAX_RECENT_ROUTES. Example: with [A→B, C→D, E→F], saving G→H gives [G→H, A→B, C→D, E→F],
     * trimmed to [G→H, A→B, C→D]. Saving a new A→B instead removes the old one, giving [A→B, C→D,
     * E→F]. Both the new and stored items need non-empty waypoints, since first() and last() throw
     * on an empty list.
     */
    override suspend fun saveRouteHistoryItem(routeHistoryItem: RouteHistoryItem) {
        routeHistoryItems = (routeHistoryItems?.toMutableList() ?: mutableListOf()).also { navs ->
            // Remove all previous routes with the same start and destination
            navs.removeAll {
                // Matching uses only waypoint ids of the endpoints, so routes with different
                // intermediate stops still replace each other.
                it.waypoints.first().id == routeHistoryItem.waypoints.first().id && it.waypoints.last().id == routeHistoryItem.waypoints.last().id
            }

            navs.add(0, routeHistoryItem)
        }.let { navs ->
            navs.subList(
                0,
                min(
                    navs.size,
                    MAX_RECENT_ROUTES
                )
            )
        }
    }

    /**
     * Goes through the setter, so observers see an empty list and an empty JSON array is stored.
     */
    override suspend fun clearRouteHistory() {
        routeHistoryItems = emptyList()
    }

    override suspend fun removeFromRouteHistory(item: RouteHistoryItem) {
        // Removes every entry equal to the item, not just the first.
        routeHistoryItems = routeHistoryItems?.filter { it != item }
    }

    override suspend fun calculateRoutes(
        waypoints: List<Waypoint>,
        transportationMode: TransportationMode,
        departureTime: Instant?,
        arrivalTime: Instant?
    ): RouteResult {
        // Time constraints are passed through unchanged; the mode-specific parameters are added in
        // the next step.
        val routeRequest = RouteRequest(
            waypoints = waypoints,
            transportationMode = transportationMode,
            options = RouteRequestOptions(true, true, true),
            departureTime = departureTime,
            arrivalTime = arrivalTime
        )

        // Overlays the user's stored options for this mode onto the request before it is sent.
        val calculatedRouteRequest = applyCurrentSettingsToRequest(routeRequest)

        // API errors are wrapped with their ErrorResponse body, network errors are rethrown as
        // they are, and unknown errors are wrapped in UnknownError. Only a success returns, and it
        // expects a RouteResponse body.
        return when (val route = routeService.getRoutes(calculatedRouteRequest)) {
            is NetworkResponse.ApiError -> throw ApiException(route.body as ErrorResponse)
            is NetworkResponse.NetworkError -> throw route.error
            is NetworkResponse.UnknownError -> throw UnknownError(route.error)
            is NetworkResponse.Success -> {
                val routeResponse = route.body as RouteResponse
                convertToCalculatedRouteResults(waypoints, routeResponse).let {
                    // The result carries the requested mode together with the converted routes and
                    // the response's connections, which getNextPublicTransportConnections can
                    // later use for paging.
                    return RouteResult(
                        transportationMode, it, routeResponse.connections
                    )
                }
            }
        }
    }

    /**
     * If no options are stored for the mode, or they are not the type expected for it, the let
     * yields null and the elvis at the end returns the request unchanged.
     */
    private fun applyCurrentSettingsToRequest(routeRequest: RouteRequest): RouteRequest {
        val options = routeOptionsRepository.getOptionsForTransportationMode(
            routeRequest.transportationMode
        )?.value
        return when (routeRequest.transportationMode) {
            // Bicycle requests copy only the incline and cycling-infrastructure preferences.
            TransportationMode.BICYCLE -> (options as? BikeRouteOptions)?.let {
                routeRequest.copy(
                    bikeParameters = BikeParameters(
                        avoidInclines = it.avoidInclines,
                        preferCyclingInfrastructure = it.preferCyclingInfrastructure,
                    )
                )
            }
            // A fresh search sends no scroll hint; only getNextPublicTransportConnections supplies
            // one.
            TransportationMode.PUBLIC_TRANSPORT -> (options as? PublicTransportRouteOptions)?.let {
                routeRequest.copy(
                    publicTransportParameters = getPublicTransportParameters(
                        it,
                        null
                    )
                )
            }
            // All four car-like modes share GeneralCarRouteOptions, which sets both the preferred
            // route mode and the car parameters.
            TransportationMode.CAR,
            TransportationMode.CAMPER,
            TransportationMode.TRAILER,
            TransportationMode.MOTORCYCLE -> (options as? GeneralCarRouteOptions)?.let {
                routeRequest.copy(
                    mode = it.preferredRoute,
                    generalCarTransportParameters = it.toGeneralCarTransportParameters()
                )
            }
            else -> routeRequest
        } ?: routeRequest
    }

    /**
     * Builds one result per route that has a usable start time; routes with neither planned nor
     * real departure are skipped, so the output can be shorter than the response.
     */
    private fun convertToCalculatedRouteResults(
        waypoints: List<Waypoint>,
        routeResult: RouteResponse
    ) = mutableListOf<CalculatedRouteResult>().apply {
        // The fastest/shortest qualifiers only make sense when there is something to compare, so a
        // single route never gets one.
        val hasMoreThanOneRoute = routeResult.routes.size > 1
        // Null only when there are no routes, in which case the loop below adds nothing.
        val quickestDuration = routeResult.routes.map { it.metadata.duration }.minOrNull()
        val shortestDistance = routeResult.routes.map { it.metadata.distance }.minOrNull()

        routeResult.routes.forEach { route ->
            val lastSection = route.sections.lastOrNull()
            // Only the final arrival counts; a route without sections gets false.
            val hasShortTermParkingZone = lastSection?.arrival?.shortTermParkingZone.isNullOrBlank().not()
            // A route counts as cancelled if the arrival or departure station of any section is cancelled
            val hasCancelledStation = route.sections.any { section ->
                (section.arrival?.station?.cancellation?.isCancelled == true) || (section.departure?.station?.cancellation?.isCancelled == true)
            }
            // Settings are looked up by the response's mode, not the request's; first() throws if
            // no configured mode matches.
            transportationRepository.transportationSettings.value.modes.first { it.mode == routeResult.transportationMode }.let { routeSettings ->
                val costs =
                    if (routeSettings.fuelCosts == null || route.metadata.metrics == null) null else Pair(
                        (route.metadata.metrics.drivingDistance / 1000) * routeSettings.fuelCosts.consumptionPer100 / 100,
                        ((route.metadata.metrics.drivingDistance / 1000) * routeSettings.fuelCosts.consumptionPer100 / 100) * routeSettings.fuelCosts.pricePerLiter
                    )

                val totalTollCosts = route.metadata.tolls?.sum
                val vignetteRequiredFor = route.metadata.tolls?.entries?.filter {
                    it.type == TollType.VIGNETTE
                }
                val tollRequiredFor = route.metadata.tolls?.entries?.filter {
                    it.type == TollType.TOLL
                }
                // Vignette entries without a country code are dropped; no toll data yields an
                // empty list, which becomes an empty set below.
                val countryVignetteRequiredFor = route.metadata.tolls?.entries?.filter {
                    it.type == TollType.VIGNETTE
                }?.mapNotNull {
                    it.countryCode?.let { countryCode ->
                        LocalizationHelper.getLocalizedCountryName(
                            app,
                            countryCode
                        )
                    }
                } ?: emptyList()
                // Environmental zones and toll information come from the response as a whole, so
                // every route gets the same values.
                val environmentalZones =
                    routeResult.environmentalZones?.distinctBy { it.id }
                val greenZoneFines = routeResult.tollInformations?.entries
                val showWarnings = route.metadata.routingHints

                val additionalRouteInfo = AdditionalRouteInformation(
                    toll = totalTollCosts,
                    fuelCosts = costs?.second,
                    fuelConsumption = costs?.first,
                    stickerRequiredIn = countryVignetteRequiredFor.toSet(),
                    shortTermParking = hasShortTermParkingZone,
                    environmentalZones = environmentalZones,
                    vignettes = vignetteRequiredFor,
                    tollCountries = tollRequiredFor,
                    tollInformations = greenZoneFines,
                    routingHints = showWarnings,
                )

                val labels = mutableSetOf<RouteLabel>()
                val hasVignette =
                    route.metadata.tolls?.entries?.any { it.type == TollType.VIGNETTE } == true
                if (hasVignette) labels += RouteLabel.VIGNETTE
                
                // Route only affected by a feed message if the date time of the message is within the start and end time of the route
                val operationMessageAffectsRoute =
                    route.operationMessages?.messages?.any {
                        checkIfOperationMessageAffectsRoute(it, route)
                    } == true
                // At least one section of the route is affected by a feed message
                val sectionOperationMessageAffectsRoute =
                    route.sections.any { section ->
                        section.operationMessages?.messages?.any {
                            checkIfOperationMessageAffectsRoute(it, route)
                        } == true
                    }
                // A short-term parking zone at the destination also raises the traffic warning
                // label, alongside the route-level and section-level messages.
                if (operationMessageAffectsRoute || sectionOperationMessageAffectsRoute || hasShortTermParkingZone) labels += RouteLabel.TRAFFIC_WARNING
                if (route.metadata.greenzones.isNullOrEmpty().not()) labels += RouteLabel.ENVIRONMENTAL_ZONE
                if (route.metadata.eco != null) labels += RouteLabel.ECO_ROUTE

                // The order of checks means a route that is both fastest and shortest is labelled
                // FASTEST_ROUTE. Ties let several routes share a qualifier.
                val qualifier = when {
                    hasMoreThanOneRoute && route.metadata.duration == quickestDuration -> RouteQualifier.FASTEST_ROUTE
                    hasMoreThanOneRoute && route.metadata.distance == shortestDistance -> RouteQualifier.SHORTEST_ROUTE
                    else -> null
                }

                // Planned time is preferred over real time; the chosen value becomes the departure
                // shown for the route.
                val startTime = route.metadata.time.departure.plannedTime ?: route.metadata.time.departure.realTime
                startTime?.let {
                    add(
                        CalculatedRouteResult(
                            id = randomId(),
                            sections = route.sections,
                            stops = waypoints.map { it.coordinate },
                            transportationMode = routeResult.transportationMode,
                            duration = route.metadata.duration.seconds,
                            distance = route.metadata.distance,
                            delay = route.metadata.delay,
                            additionalInfo = additionalRouteInfo,
                            labels = labels,
                            qualifier = qualifier,
                            departure = it,
                            arrival = route.metadata.time.arrival?.plannedTime
                                ?: it.plusSeconds(route.metadata.duration.seconds),
                            countries = route.metadata.countries?.map { it.countryCode }.orEmpty(),
                            transitions = route.metadata.transitions,
                            fare = route.metadata.fare?.getFare(),
                            countryInfo = routeResult.countryInfo?.info?.mapNotNull { countryInfo ->
                                countryInfo.structured?.let { structured ->
                                    countryInfoRepository.convertCountryInfo(
                                        app,
                                        structured.countryCode,
                                        structured
                                    )
                                }
                            },
                            operationMessages = route.operationMessages?.messages,
                            reconstructionContext = route.metadata.journeyCode,
                            isCancelled = hasCancelledStation,
                            ecoRouteSaving = route.metadata.eco?.saving,
                            metrics = route.metadata.metrics,
                            deeplinks = route.deeplinks
                        )
                    )
                }
            }
        }
    }

    /**
     * Pages through further public transport connections using a scroll hint from an earlier
     * result. No departure or arrival time is set, and the stored options are cast without a
     * fallback, so a missing or differently typed entry throws.
     */
    override suspend fun getNextPublicTransportConnections(
        waypoints: List<Waypoint>,
        connectionHint: ScrollInformation
    ): RouteResult {
        val routeOptions = routeOptionsRepository.getOptionsForTransportationMode(
            TransportationMode.PUBLIC_TRANSPORT
        )?.value as PublicTransportRouteOptions

        val publicTransportParams = getPublicTransportParameters(routeOptions, connectionHint)

        val routeRequest = RouteRequest(
            waypoints = waypoints,
            transportationMode = TransportationMode.PUBLIC_TRANSPORT,
            options = RouteRequestOptions(false, true, true),
            publicTransportParameters = publicTransportParams
        )

        return when (val route = routeService.getRoutes(routeRequest)) {
            is NetworkResponse.ApiError -> throw ApiException(route.body as ErrorResponse)
            is NetworkResponse.NetworkError -> throw route.error
            is NetworkResponse.UnknownError -> throw UnknownError(route.error)
            is NetworkResponse.Success -> {
                val routeResponse = route.body as RouteResponse
                convertToCalculatedRouteResults(waypoints, routeResponse).let {
                    return RouteResult(
                        routeRequest.transportationMode, it, routeResponse.connections
                    )
                }
            }
        }
    }

    /**
     * Maps the stored public transport options onto request parameters; connectionHint is null for
     * a new search and set when paging.
     */
    private fun getPublicTransportParameters(
        routeOptions: PublicTransportRouteOptions,
        connectionHint: ScrollInformation?
    ) = PublicTransportParameters(
        connections = connectionHint,
        avoidBarriers = routeOptions.accessibility.accessibilitySettingsList,
        maxChanges = routeOptions.stops.stopNumber,
        bikeCarriage = routeOptions.bikeAllowed,
        meansOfTransport = routeOptions.selectedTransports.listOfMeansOfTransportFilters
    )

    /**
     * Messages without any time window always count. When both times are set, the message counts
     * if it starts before the planned arrival and ends after the planned departure. Example: for a
     * route from 10:00 to 11:00, a message from 10:30 to 12:00 counts, but one from 11:15 to 12:00
     * does not. A message with only one time set, or a route missing either planned time, gives
     * false.
     */
    private fun checkIfOperationMessageAffectsRoute(
        operationMessage: OperationMessage,
        route: Route
    ): Boolean {
        return if (operationMessage.startTime == null && operationMessage.endTime == null) {
            true
            // Route only affected by a feed message if the date time of the message is within the start and end time of the route
        } else if (operationMessage.startTime != null && operationMessage.endTime != null &&
            route.metadata.time.arrival?.plannedTime?.let { operationMessage.startTime.isBefore(it) } == true &&
            route.metadata.time.departure.plannedTime?.let { operationMessage.endTime.isAfter(it) } == true
        ) {
            true
        } else {
            false
        }
    }
}
