/*
 * Singleton that holds the user's monitored traffic routes and the day, channel and notification
 * option lists in memory, and sends every change or query to a backend service built from
 * MsgApiClient. At construction it runs injection, loads the options and routes from persistence
 * (options fall back to a bundled asset), then asks the server for fresh options. Each service
 * request is given its own callback object. Results and errors reach listeners through the shared
 * observers list, where each listener is safe-cast to the callback interface it implements, so one
 * registration can receive several kinds of event. Adding or updating a route first resolves the
 * timestamps of its monitoring configs, then turns the route into a TrafficRouteAlertDTO with
 * createRouteAlertConfigGson.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.provider.Settings
import android.util.Base64

import at.talvenex.core.models.favorite.DirectionFavorite
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.msg.MSGFixDataHelper
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.poi.map.MapDirections
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.callback.DeleteMonitoredRouteCallback
import at.talvenex.trafficinformationservices.alarm.backend.callback.MonitoringConfigsResolveListener
import at.talvenex.trafficinformationservices.alarm.backend.callback.RouteAlertConfigEditCallback
import at.talvenex.trafficinformationservices.alarm.backend.mapper.AlarmDtoMapper
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.MonitoredRouteSummaryTextDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.MonitoringConfigDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficAlertSnoozePostBodyDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertGeoInformationDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteConfigPostBodyDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTrip
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionTripsSearch
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.ChannelMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.NotificationMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.DayMonitoringOptionDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionsDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.UserLocationPostBody
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.VIBSServiceSendCurrentLocationResponse
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.location.LocationMonitoringService
import at.talvenex.trafficinformationservices.alarm.location.SendLocationBroadcastReceiver

import com.google.gson.reflect.TypeToken
import com.zalroto.common.log.Log
import com.zalroto.common.utils.DateTimeHelper

import org.joda.time.DateTime

import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Implementation class for handling business logic of traffic alert configs, monitored routes, callbacks for traffic
 * events/web cams and traffic alert validity periods
 */
object AlarmEngineImpl : AlarmEngineBase(), AlarmEngine
{

    // Keys for mDataPersistanceHelper: the route list is stored with the flag true, and the three
    // option lists with false; loaders further down must use the same key and flag pair to read
    // back what the persist methods wrote.
    private const val sTrafficAlertMonitoredRoutePersistanceKey = "sTrafficAlertMonitoredRoutePersistanceKey"
    private const val sTrafficAlertMonitoringOptionsDayPersistanceKey = "sTrafficAlertMonitoringOptionsDayPersistanceKey"
    private const val sTrafficAlertMonitoringOptionsChannelPersistanceKey = "sTrafficAlertMonitoringOptionsChannelPersistanceKey"
    private const val sTrafficAlertMonitoringOptionsTypePersistanceKey = "sTrafficAlertMonitoringOptionsTypePersistanceKey"

    // Works copy-on-write: a new list is built and assigned, so a forEach already running over the
    // old observers list is not disturbed when a callback registers during dispatch. Registering
    // the same callback twice leaves one entry.
    override fun register(callback: AlarmEngine.AlarmEngineCallback)
    {
        var clone = ArrayList<AlarmEngine.AlarmEngineCallback>()
        clone.addAll(observers)
        if (!clone.contains(callback))
        {
            clone.add(callback)
        }
        //set the new observer array
        observers = clone
    }

    // Same copy-and-replace approach as register; removing a callback that was never registered
    // still swaps in an identical copy and has no other effect.
    override fun unregister(callback: AlarmEngine.AlarmEngineCallback)
    {
        var clone = ArrayList<AlarmEngine.AlarmEngineCallback>()
        clone.addAll(observers)
        clone.remove(callback)
        //set the new observer array
        observers = clone
    }

    // Linear scan that stops at the first route whose identifier matches; gives the same answer as
    // getMonitoredRoute(routeIdentifier) != null.
    override fun isMonitoredRoute(routeIdentifier: String): Boolean
    {
        var monitoredRoute: MonitoredRoute? = null
        for (route in mMonitoredRoutes)
        {
            if (route.identifier == routeIdentifier)
            {
                monitoredRoute = route
                break
            }
        }
        return monitoredRoute != null
    }

    // A fresh empty list stands in while the day options are not loaded (null), so callers can
    // iterate without a null check.
    override fun getMonitoringConfigDayValues(): List<DayMonitoringOption>
    {
        return mMonitoringConfigValueDays ?: ArrayList()
    }

    // Returns null both when the options are not loaded and when no day has this identifier;
    // otherwise returns the first match in list order.
    override fun getMonitoringConfigDay(identifier: String?): DayMonitoringOption?
    {
        if (mMonitoringConfigValueDays == null || identifier == null) return null
        var returnValue: DayMonitoringOption? = null
        for (day in getMonitoringConfigDayValues())
        {
            if (identifier == day.identifier)
            {
                returnValue = day
                break
            }
        }
        return returnValue
    }

    // Returns an empty list while the channel options are unloaded, matching the day getter.
    override fun getMonitoringConfigChannelValues(): List<ChannelMonitoringOption>
    {
        return mMonitoringConfigValueChannels ?: ArrayList()
    }

    // Returns null for an unloaded list, a null identifier or no match; otherwise the first
    // channel with that identifier.
    override fun getMonitoringConfigChannel(identifier: String?): ChannelMonitoringOption?
    {
        if (mMonitoringConfigValueChannels == null || identifier == null) return null
        var returnValue: ChannelMonitoringOption? = null
        for (channel in getMonitoringConfigChannelValues())
        {
            if (identifier == channel.identifier)
            {
                returnValue = channel
                break
            }
        }
        return returnValue
    }

    // Returns an empty list while the notification options are unloaded.
    override fun getMonitoringConfigNotificationDurationValues(): List<NotificationMonitoringOption>
    {
        return mMonitoringConfigValueNotificationTypes ?: ArrayList()
    }

    // Same lookup rule as the day and channel getters: null when unloaded, when the identifier is
    // null or when nothing matches.
    override fun getMonitoringConfigNotificationDuration(identifier: String?): NotificationMonitoringOption?
    {
        if (mMonitoringConfigValueNotificationTypes == null || identifier == null) return null
        var returnValue: NotificationMonitoringOption? = null
        for (duration in getMonitoringConfigNotificationDurationValues())
        {
            if (identifier == duration.identifier)
            {
                returnValue = duration
                break
            }
        }
        return returnValue
    }

    // Hands out the current list object. Updates elsewhere assign a new list instead of changing
    // this one, so a caller keeps the old contents until it calls again.
    override fun getMonitoredRoutes(): List<MonitoredRoute> = mMonitoredRoutes

    // A null identifier returns null at once; otherwise the first route with an equal identifier,
    // or null.
    override fun getMonitoredRoute(modelIdentifier: String?): MonitoredRoute?
    {
        if (modelIdentifier == null)
        {
            return null
        }
        var returnValue: MonitoredRoute? = null
        for (route in mMonitoredRoutes)
        {
            if (route.identifier == modelIdentifier)
            {
                returnValue = route
                break
            }
        }
        return returnValue
    }

    var cachedTrafficLosV2BaseList: List<TrafficLosV2Base>? = null



    // Read by getTrafficWebCam; it is null or empty until something assigns it.
    var cachedTrafficWebCamsList: List<TrafficWebCam>? = null


    // An etag is sent only when all three option lists are present. If any is missing, the stored
    // etag is cleared as well, so the request carries none and the response can refill the lists.
    // Init calls this with a null callback right after loading.
    override fun updateTrafficAlertMonitoringOptions(callback: ContentModifiedCallback?)
    {
        var etag = if (mMonitoringConfigValueDays == null || mMonitoringConfigValueChannels == null || mMonitoringConfigValueNotificationTypes == null)
        {
            mPreferences.routeAlertMonitoringConfigOptionsEtag = null
            null
        } else
        {
            mPreferences.routeAlertMonitoringConfigOptionsEtag
        }
        service.fetchMonitoringOptions(etag, MonitoringOptionsUpdateCallback(callback))
    }

    // The context is Base64-encoded with the platform default charset and NO_WRAP, so the text has
    // no line breaks. The raw, unencoded context goes to the callback and to error listeners so
    // they can match replies to their request.
    override fun fetchTrafficAlertMonitoringOptions(reconstructionContext: String)
    {
        val encodedContext = try
        {
            Base64.encodeToString(reconstructionContext.toByteArray(Charset.defaultCharset()), Base64.NO_WRAP)
        } catch (e: AssertionError)
        {
            // On an encoding failure no request is sent; only observers implementing
            // MonitoringOptionsCallback hear about it, through errorHandler.
            val internalError = TrafficInformationServicesException("ERROR_TYPE_INTERNAL", "Could not encode the reconstructionContext to Base64 String", e)
            observers.forEach { callback -> (callback as? AlarmEngine.MonitoringOptionsCallback)?.onFetchMonitoringOptionsError(reconstructionContext, errorHandler.handleException(internalError)) }
            return
        }
        service.fetchMonitoringOptionsWithContext(encodedContext, FetchTrafficAlertMonitoringOptionsCallback(reconstructionContext))
    }

    // Same encode-then-request pattern as fetchTrafficAlertMonitoringOptions; errors go only to
    // ConnectionDetailCallback observers.
    override fun fetchConnectionDetail(reconstructionContext: String)
    {
        val encodedContext = try
        {
            Base64.encodeToString(reconstructionContext.toByteArray(Charset.defaultCharset()), Base64.NO_WRAP)
        } catch (e: AssertionError)
        {
            val internalError = TrafficInformationServicesException("ERROR_TYPE_INTERNAL", "Could not encode the reconstructionContext to Base64 String", e)
            observers.forEach { callback -> (callback as? AlarmEngine.ConnectionDetailCallback)?.onFetchConnectionDetailError(reconstructionContext, errorHandler.handleException(internalError)) }
            return
        }
        service.fetchConnectionDetail(encodedContext, FetchConnectionDetailRequestCallback(reconstructionContext))
    }

    // Same encoding step; here an encoding failure is reported through postTripsSearchError, the
    // same path other trips-search errors take.
    override fun fetchConnectionTripsSearch(reconstructionContext: String) {
        val encodedContext = try
        {
            Base64.encodeToString(reconstructionContext.toByteArray(Charset.defaultCharset()), Base64.NO_WRAP)
        } catch (e: AssertionError)
        {
            val internalError = TrafficInformationServicesException("ERROR_TYPE_INTERNAL", "Could not encode the reconstructionContext to Base64 String", e)
            postTripsSearchError(reconstructionContext, internalError)
            return
        }

        service.fetchConnectionTripsSearch(encodedContext, FetchConnectionTripsSearchRequestCallback(reconstructionContext))
    }

    // Internal so other code in the module can dispatch trips-search results; only observers
    // implementing FetchTripsSearchCallback receive them.
    internal fun postTripsSearchSuccess(reconstructionContext: String, tripsSearch: List<ConnectionDetailTrip>) {
        observers.forEach { callback -> (callback as? AlarmEngine.FetchTripsSearchCallback)?.onFetchTripsSearchSuccess(reconstructionContext, tripsSearch) }
    }

    // Every error goes through errorHandler.handleException before it reaches the
    // FetchTripsSearchCallback observers.
    internal fun postTripsSearchError(reconstructionContext: String, error: TrafficInformationServicesException) {
        observers.forEach { callback -> (callback as? AlarmEngine.FetchTripsSearchCallback)?.onFetchTripsSearchError(reconstructionContext, errorHandler.handleException(error)) }
    }

    // The optional callback is passed to RequestMonitoredRoutesUpdateCallback; a null callback is
    // allowed.
    override fun requestMonitoredRoutesUpdate(callback: ContentModifiedCallback?)
    {
        service.updateRouteAlertConfigs(RequestMonitoredRoutesUpdateCallback(callback))
    }

    // Skips timestamp resolution and goes straight to the favourite check, so callers should only
    // use this when every monitoring config already has resolved timestamps.
    override fun addMonitoredRoute(monitoredRoute: MonitoredRoute, callback: AddRouteAlertConfigCallback)
    {
        continueAddingMonitoredRouteIfAllTimestampsResolved(monitoredRoute, callback)
    }

    // Resolves the timestamps first; AddMonitoredRouteTimestampsListener continues with the
    // caller's callback once resolution reports back.
    override fun addMonitoredRouteByResolvingTimestamps(monitoredRoute: MonitoredRoute, callback: AddRouteAlertConfigCallback)
    {
        resolveAllMonitoringConfigTimestamps(monitoredRoute, AddMonitoredRouteTimestampsListener(callback))

    }

    // Both guards report to RouteAlertConfigEditCallback observers and return without a request.
    // The identifier check matters because continueUpdatingMonitoredRouteAfterResolvingTimestamps
    // dereferences the identifier with !!.
    override fun updateMonitoredRoute(monitoredRoute: MonitoredRoute?)
    {
        if (monitoredRoute == null)
        {
            observers.forEach { callback -> (callback as? RouteAlertConfigEditCallback)?.onError(TalvenexError("Missing route-alert-config. Only existing route-alert-configs can be updated.", null)) }
            return
        } else if (monitoredRoute.identifier == null)
        {
            observers.forEach { callback ->
                (callback as? RouteAlertConfigEditCallback)?.onError(TalvenexError("Missing route-alert-config identifier. Only existing route-alert-configs can be updated.", null))
            }
            return
        }
        resolveAllMonitoringConfigTimestamps(monitoredRoute, UpdateMonitoredRouteListener())
    }

    // A null identifier is reported to DeleteMonitoredRouteCallback observers as an
    // IllegalArgumentException and no request is made.
    override fun deleteMonitorings(routeIdentifier: String?)
    {
        if (routeIdentifier == null)
        {
            observers.forEach { callback -> (callback as? DeleteMonitoredRouteCallback)?.onDeleteError(IllegalArgumentException("routeIdentifier must not be null")) }
            return
        }
        service.deleteRouteAlertConfig(routeIdentifier, DeleteMonitoringsRequestCallback(routeIdentifier))
    }

    // Removing configs is sent as an update of the whole route, not as a delete. The route is
    // looked up by routeId, the listed configs are removed from a MonitoredRoute(...) copy, and
    // the remaining configs are posted. The stored route is not touched here. A null identifiers
    // list posts the route with every config unchanged.
    override fun deleteMonitoringConfigurations(requestIdentifier: String, identifiers: List<MonitoringConfig>?, routeId: String)
    {
        var monitoredRoute: MonitoredRoute? = null
        for (route in mMonitoredRoutes)
        {
            if (route.identifier == routeId)
            {
                monitoredRoute = route
                break
            }
        }
        if (monitoredRoute != null)
        {
            var routeCopy = MonitoredRoute(monitoredRoute)
            identifiers?.forEach { monitoringConfig -> routeCopy.removeMonitoringConfiguration(monitoringConfig) }
            val gson = createRouteAlertConfigGson(routeCopy)
            val trafficRouteConfigPostBodyDTO = TrafficRouteConfigPostBodyDTO(gson)
            service.updateRouteAlertConfig(routeId, trafficRouteConfigPostBodyDTO, DeleteMonitoringConfigurationsRequestCallback(routeId, requestIdentifier))
        } else
        {
            // An unknown routeId produces an internal error for
            // DeleteMonitoringConfigurationsCallback observers, carrying both requestIdentifier
            // and routeId, and no request is made.
            val fatalError = TrafficInformationServicesException("ERROR_TYPE_INTERNAL", "The monitoring configurations for given MonitoredRoute could not be deleted. Could not find a MonitoredRoute for given routeId: $routeId")
            observers.forEach { callback ->
                (callback as? AlarmEngine.DeleteMonitoringConfigurationsCallback)?.onDeleteMonitoringConfigurationsError(
                        requestIdentifier, routeId, errorHandler.handleException(fatalError))
            }
        }
    }

    /**
     * Cached, newly selected monitored route.
     */
    private var mCachedMonitoredRoute: MonitoredRoute? = null

    // A single slot: each call overwrites the previous value, and passing null clears it.
    override fun setNewSelectedMonitoredRouteCache(route: MonitoredRoute?)
    {
        mCachedMonitoredRoute = route
    }

    override fun getNewSelectedMonitoredRouteFromCache(): MonitoredRoute?
    {
        return mCachedMonitoredRoute
    }

    private var mCachedTrafficLosV2Base: TrafficLosV2Base? = null

    override fun getCachedTrafficLosV2Base(): TrafficLosV2Base?
    {
        return mCachedTrafficLosV2Base
    }

    // Single-slot cache read back by getCachedTrafficLosV2Base; a new value replaces the old one.
    override fun setCachedTrafficLosV2Base(cachedTrafficLosV2Base: TrafficLosV2Base)
    {
        this.mCachedTrafficLosV2Base = cachedTrafficLosV2Base
    }

    // Merges dashboard alert configs into the current routes. For each parsed route, every stored
    // route with the same identifier is removed, and the parsed one is inserted where the first
    // match stood; unmatched routes are appended. Example: stored [A, B, C] with parsed [B', D]
    // gives [A, B', C] and then [A, B', C, D]. The merged list is assigned but not persisted here.
    override fun addTrafficAlertConfigFromDashboardResponse(alertConfigs: List<TrafficRouteAlertDTO>?, favoriteRoutes: List<GsonUserResponse.TalvenexDirectionGson>?)
    {
        val favorites = ArrayList<MapDirections>()
        // Favorites are rebuilt from the raw gson objects via MSGFixDataHelper and MapDirections
        // so parseMonitoredRoutes can match them by favoriteReferenceIdentifier.
        favoriteRoutes?.forEach { favorite -> favorites.add(MapDirections.createInstance(MSGFixDataHelper.fixMsgMapDirectionJSONData(favorite))) }
        val parsedRoutes = parseMonitoredRoutes(alertConfigs, favorites)
        parsedRoutes?.let { parsedMonitoredRoutes ->
            val mutableMonitoredRouteList = ArrayList<MonitoredRoute>()
            mutableMonitoredRouteList.addAll(mMonitoredRoutes)
            parsedMonitoredRoutes.forEach { parsedMonitoredRoute ->
                var foundRouteIndex = -1
                mutableMonitoredRouteList.forEachIndexed { index, monitoredRoute ->
                    if (foundRouteIndex == -1 && monitoredRoute.identifier == parsedMonitoredRoute.identifier)
                    {
                        foundRouteIndex = index
                    }
                }

                val filteredRoutes = mutableMonitoredRouteList.filter { monitoredRoute ->
                    monitoredRoute.identifier == parsedMonitoredRoute.identifier
                }

                if (filteredRoutes.isNotEmpty())
                {
                    mutableMonitoredRouteList.removeAll(filteredRoutes)
                    // foundRouteIndex is always a valid insert position after removeAll, because
                    // every element before the first match survives the removal.
                    mutableMonitoredRouteList.add(foundRouteIndex, parsedMonitoredRoute)
                } else {
                    mutableMonitoredRouteList.add(parsedMonitoredRoute)
                }
            }
            mMonitoredRoutes = mutableMonitoredRouteList
        }
    }

    // Plain holder that carries the parts of a corridor response together; every field is
    // nullable, so readers must handle each part being absent.
    class CorridorRequestCallbackData(val corridorListObjects: List<TrafficAlertCorridorGsonResponse.CorridorListObject>?, val trafficFlow: List<List<TrafficFlow>>?, val snoozeInfos: Map<String, TrafficAlertCorridorGsonResponse.SnoozeInfo>?, val summaryText: MonitoredRouteSummaryTextDTO?, val userInformation: TrafficAlertCorridorGsonResponse.VIBSServiceUserInformation?, val status: MsgStatusGsonResponse?, val validity_period: String?, val showRoutingAlternatives: Boolean?, val monitoringId: String?)

    // A null route is reported only to the given callback, with onError(null), not to the
    // observers. Otherwise ensureRouteIsFavorite runs first, and
    // ContinueAddingRouteContentCallback carries the route and callback forward.
    internal fun continueAddingMonitoredRouteIfAllTimestampsResolved(monitoredRoute: MonitoredRoute?, callback: AddRouteAlertConfigCallback?)
    {
        if (monitoredRoute == null)
        {
            callback?.onError(null)
            return
        }
        monitoredRoute.ensureRouteIsFavorite(ContinueAddingRouteContentCallback(monitoredRoute, callback))
    }


    // Public, so direct callers must pass a route whose identifier is non-null, because the
    // request uses identifier!!. A null route is reported to RouteAlertConfigEditCallback
    // observers with onError(null).
    fun continueUpdatingMonitoredRouteAfterResolvingTimestamps(monitoredRoute: MonitoredRoute?)
    {
        if (monitoredRoute == null)
        {
            observers.forEach { callback -> (callback as? RouteAlertConfigEditCallback)?.onError(null) }
            return
        }
        val alertConfigGson = createRouteAlertConfigGson(monitoredRoute)
        val trafficRouteConfigPostBodyDTO = TrafficRouteConfigPostBodyDTO(alertConfigGson)
        service.updateRouteAlertConfig(monitoredRoute.identifier!!, trafficRouteConfigPostBodyDTO, ContinueUpdatingRouteCallback(monitoredRoute))
    }

    // One shared MonitoredRouteTimestampsListener is registered on each unresolved config before
    // resolveTimestamps starts, so a resolution that finishes at once is not missed. When every
    // config is already resolved, listener.success is called synchronously, before this method
    // returns.
    private fun resolveAllMonitoringConfigTimestamps(monitoredRoute: MonitoredRoute, listener: MonitoringConfigsResolveListener)
    {
        val eventListener = MonitoredRouteTimestampsListener(monitoredRoute, listener)
        var timestampsAreBeingResolved = false
        for (monitoringConfig in monitoredRoute.monitoringConfigurations)
        {
            if (monitoringConfig.areTimestampsResolved() == false)
            {
                monitoringConfig.addOnTimestampsResolvedListener(eventListener)
                monitoringConfig.resolveTimestamps(monitoredRoute.driveDurationInSeconds)
                timestampsAreBeingResolved = true
            }
        }
        if (!timestampsAreBeingResolved)
        {
            listener.success(monitoredRoute)
        }
    }


    // Builds the request body from a route. The geo part is stamped with the current Date and the
    // source "App", and each config's start, end and notification times are converted to UTC
    // through DateTimeHelper. Configs keep their list order.
    internal fun createRouteAlertConfigGson(monitoredRoute: MonitoredRoute): TrafficRouteAlertDTO
    {
        val trafficRouteAlertGeoInformationDTO = TrafficRouteAlertGeoInformationDTO(Date(), "App", monitoredRoute.polyline, null,
                monitoredRoute.driveDurationInSeconds, monitoredRoute.distance)

        val mutableMonitoringConfigList = ArrayList<MonitoringConfigDTO>()
        monitoredRoute.monitoringConfigurations.forEach {
            monitoringConfig ->
            run {
                mutableMonitoringConfigList.add(
                        MonitoringConfigDTO(
                                monitoringConfig.identifier,
                                DateTimeHelper.getTimeInUTC(monitoringConfig.startTime),
                                DateTimeHelper.getTimeInUTC(monitoringConfig.endTime),
                                monitoringConfig.monitoringConfigDay,
                                DateTimeHelper.getTimeInUTC(monitoringConfig.notificationTime),
                                monitoringConfig.monitoringConfigChannel,
                                monitoringConfig.monitoringConfigNotificationMode,
                                monitoringConfig.transportation,
                                monitoringConfig.onceDay,
                                monitoringConfig.reconstructionContext
                        )
                )
            }
        }

        return TrafficRouteAlertDTO(monitoredRoute.identifier,
                null,
                monitoredRoute.title, trafficRouteAlertGeoInformationDTO, mutableMonitoringConfigList)

    }


    // For each alert config, the first favourite whose favoriteReferenceIdentifier equals the
    // config's gisId is used. Configs with no matching favourite are dropped. Example: configs
    // with gisIds 7 and 9, with a favourite only for 7, give one route. Null alertConfigs give an
    // empty list, never null.
    internal fun parseMonitoredRoutes(alertConfigs: List<TrafficRouteAlertDTO>?, favoriteRoutes: List<DirectionFavorite>?): List<MonitoredRoute>
    {
        val result = ArrayList<MonitoredRoute>()
        alertConfigs?.let { alertConfigList ->
            // find favorite for gisId

            alertConfigList.forEach { alertConfig ->
                run {
                    var favorite: DirectionFavorite? = null
                    favoriteRoutes?.let { favoriteRoutesList ->
                        favoriteRoutesList.forEach { directionFavorite ->
                            if (favorite == null && alertConfig.gisId == directionFavorite.favoriteReferenceIdentifier) {
                                favorite = directionFavorite
                            }
                        }
                    }

                    favorite?.let { nonNullFavorite ->
                        val directions = MapDirections.createInstance(MSGFixDataHelper.fixMsgMapDirectionJSONData(nonNullFavorite.favoriteGsonResponseObject as GsonUserResponse.TalvenexDirectionGson))
                        result.add(MonitoredRoute(directions, alertConfig))
                    }
                }

            }
        }
        return result

    }

    // Writes the whole current route list under the route key; nothing in this method decides when
    // it is called.
    internal fun persistMonitoredRoutes()
    {
        mDataPersistanceHelper.persistData(mMonitoredRoutes, sTrafficAlertMonitoredRoutePersistanceKey, true)
    }

    // The mapper may throw before any field is assigned, so a failed mapping leaves all three
    // previous option lists in place.
    @Throws(TrafficInformationServicesException::class)
    internal fun parseMonitoringOptions(response: MonitoringOptionsDTO?)
    {
        val (dayOptions, channelOptions, typeOptions) = dtoMapper.mapMonitoringOptions(response)
        mMonitoringConfigValueDays = dayOptions
        mMonitoringConfigValueChannels = channelOptions
        mMonitoringConfigValueNotificationTypes = typeOptions
    }

    // Each list is stored only when present, so a response missing one part keeps the earlier
    // stored copy of that part.
    internal fun persistMonitoringOptions(dto: MonitoringOptionsDTO?)
    {
        dto?.dayOptions?.let { mDataPersistanceHelper.persistData(it, sTrafficAlertMonitoringOptionsDayPersistanceKey, false) }
        dto?.channelOptions?.let { mDataPersistanceHelper.persistData(it, sTrafficAlertMonitoringOptionsChannelPersistanceKey, false) }
        dto?.typeOptions?.let { mDataPersistanceHelper.persistData(it, sTrafficAlertMonitoringOptionsTypePersistanceKey, false) }
    }

    // The TypeToken-style type supplies the generic list type for deserialisation; an empty list
    // replaces missing or unreadable data, so mMonitoredRoutes is never null.
    private fun loadMonitoredRoutes()
    {
        mMonitoredRoutes = mDataPersistanceHelper.loadData<List<MonitoredRoute>>(sTrafficAlertMonitoredRoutePersistanceKey, true, MonitoredRoutesType().getType()) ?: ArrayList<MonitoredRoute>()
    }

    // Each option list is loaded and mapped on its own. If any of the three ends up null, all
    // three are replaced from the bundled asset file, including ones that did load.
    private fun loadMonitoringOptions()
    {
        val dayOptionsType = DayOptionsType().getType()
        val daysResponseDTOs: List<DayMonitoringOptionDTO>? = mDataPersistanceHelper.loadData<List<DayMonitoringOptionDTO>>(sTrafficAlertMonitoringOptionsDayPersistanceKey, false, dayOptionsType)
        mMonitoringConfigValueDays = dtoMapper.mapDayOptions(daysResponseDTOs)

        val channelOptionsType = ChannelOptionsType().getType()
        val channelsResponseDTOs = mDataPersistanceHelper.loadData<List<MonitoringOptionDTO>>(sTrafficAlertMonitoringOptionsChannelPersistanceKey, false, channelOptionsType)
        mMonitoringConfigValueChannels = dtoMapper.mapChannelMonitoringOptions(channelsResponseDTOs)

        val notificationOptionsType = NotificationOptionsType().getType()
        val typeResponseDTOs: List<MonitoringOptionDTO>? = mDataPersistanceHelper.loadData<List<MonitoringOptionDTO>>(sTrafficAlertMonitoringOptionsTypePersistanceKey, false, notificationOptionsType)
        mMonitoringConfigValueNotificationTypes = dtoMapper.mapNotificationMonitoringOptions(typeResponseDTOs)

        // Failures here are only logged. A list left null makes the options getters return empty
        // results, and makes updateTrafficAlertMonitoringOptions send no etag.
        if (mMonitoringConfigValueDays == null || mMonitoringConfigValueChannels == null || mMonitoringConfigValueNotificationTypes == null)
        {
            try
            {
                val apiResponseData = InputStreamReader(mContext.assets.open("traffic_alert_monitoring_config_options.json")).use {
                    mGson.fromJson(it, MonitoringOptionsDTO::class.java)
                }
                apiResponseData?.let { apiResponse ->
                    try
                    {
                        val (dayValues, channelValues, notificationDurationValues) = dtoMapper.mapMonitoringOptions(apiResponse)
                        mMonitoringConfigValueDays = dayValues
                        mMonitoringConfigValueChannels = channelValues
                        mMonitoringConfigValueNotificationTypes = notificationDurationValues
                    } catch (e: TrafficInformationServicesException)
                    {
                        Log.w(this, "could not map monitoring options from assets.")
                    }
                }
            } catch (e: IOException)
            {
                Log.w(this, "could not load monitoring conifg options from assets.")
            } catch (e: TrafficInformationServicesException)
            {
                Log.w(this, "could not map monitoring options response from assets.")
            }
        }
    }


    /**
     * The corridor data for traffic info of monitored routes.
     */
    internal var mTrafficEvents: HashMap<String?, TrafficEvent?>? = null
    // Web cams by identifier; keys and values may be null.
    internal var mTrafficWebCams: HashMap<String?, TrafficWebCam?>? = null
    internal var mTrafficAlertTrafficEventsCallback: AlarmEngine.MonitoredRouteEventsCallback? = null

    // Returns null while the event map is null as well as when the identifier is absent.
    override fun getTrafficEvent(trafficEventIdentifier: String): TrafficEvent?
    {
        return mTrafficEvents?.get(trafficEventIdentifier)
    }

    // Searches cachedTrafficWebCamsList, not mTrafficWebCams. A null modelIdentifier matches a web
    // cam whose identifier is also null.
    fun getTrafficWebCam(modelIdentifier: String?): TrafficWebCam?
    {
        if (cachedTrafficWebCamsList.isNullOrEmpty()) return null

        var returnValue: TrafficWebCam? = null
        for (webCam in cachedTrafficWebCamsList ?: ArrayList())
        {
            if (webCam.identifier == modelIdentifier)
            {
                returnValue = webCam
                break
            }
        }
        return returnValue

    }

    // A single listener slot, separate from the observers list; setting a new one replaces the
    // old, and null clears it.
    override fun setTrafficInformationForMonitoredRouteCallback(callback: AlarmEngine.MonitoredRouteEventsCallback?)
    {
        mTrafficAlertTrafficEventsCallback = callback
    }

    // A null route is sent as an empty identifier; the route itself, possibly null, is handed to
    // the response callback.
    override fun requestTrafficInformation(monitoredRoute: MonitoredRoute?)
    {
        service.requestTrafficEvents(monitoredRoute?.identifier.orEmpty(), RequestTrafficInformationCallback(monitoredRoute))
    }

    override fun getValidityPeriod(notificationId: String, callback: AlarmEngine.ValidityPeriodCallback)
    {
        // The caller's callback is wrapped in GetValidityPeriodCallback, and nothing here stores
        // it.
        service.getValidityPeriod(notificationId, GetValidityPeriodCallback(callback))
    }

    internal var mChangeSnoozeStateCallback: AlarmEngine.ChangeSnoozeStateCallback? = null

    // One slot, like the traffic-events listener: the last caller wins.
    override fun setChangeSnoozeStateCallback(callback: AlarmEngine.ChangeSnoozeStateCallback?)
    {
        mChangeSnoozeStateCallback = callback
    }

    // A null notificationId becomes an empty string in both the request path and the response
    // callback.
    override fun toggleSnoozeState(notificationId: String?, snoozeEnabled: Boolean)
    {
        val dto = TrafficAlertSnoozePostBodyDTO(snoozeEnabled)
        service.changeSnoozeState(notificationId.orEmpty(), dto, ToggleSnoozeStateCallback(notificationId.orEmpty(), snoozeEnabled))
    }

    // The validity check and the location post are independent requests: the post is sent whether
    // or not a notificationId is stored, and it does not wait for the check.
    override fun sendUserLocation(location: Location)
    {
        val pushDataPersistence = mContext.getSharedPreferences("push", Context.MODE_PRIVATE)
        val notificationId = pushDataPersistence.getString("notificationId", "")
        if (!notificationId.isNullOrEmpty())
        {
            getValidityPeriod(notificationId, UserLocationValidityCallback())
        }
        val androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
        val routePostBodyDTO =
                UserLocationPostBody(
                        android_id = androidId,
                        vibs_location_provider_id = currentGEOHash,
                        latitude = location.latitude,
                        longitude = location.longitude,
                        time = TimeUnit.MILLISECONDS.toSeconds(location.time),
                        accuracy = location.accuracy,
                        speed = truncateFloatToTwoDecimals(location.speed),
                        bearing = location.bearing
                )
        service.sendUserCurrentLocation(routePostBodyDTO, UserLocationCallback())
    }

    // Parses the text as a UTC timestamp with a literal 'Z' and returns true only when the current
    // time is before it. Text that does not parse prints a stack trace and yields false.
    internal fun isValidityDateActive(validityPeriod: String?): Boolean
    {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        sdf.timeZone.rawOffset = 0
        try
        {
            val endDate = sdf.parse(validityPeriod)
            if (Date().before(endDate))
            {
                return true
            }
        } catch (e: ParseException)
        {
            e.printStackTrace()
        }
        return false

    }


    // Stops the location service and then cancels the repeating broadcast. AlarmManager.cancel
    // only matches a PendingIntent built with the same request code and an equivalent Intent for
    // the same receiver, so these must stay equal to whatever scheduled the alarm.
    internal fun stopGPSTracking()
    {
        val serviceIntent = Intent(mContext, LocationMonitoringService::class.java)
        mContext.stopService(serviceIntent)

        val intentBroadcastLocation = Intent(mContext, SendLocationBroadcastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(mContext, 12345, intentBroadcastLocation, PendingIntent.FLAG_IMMUTABLE)
        val alarmMgr = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmMgr.cancel(pendingIntent)
    }


    // Null means not loaded: the value getters return an empty list and the identifier getters
    // return null until one of the load or parse paths assigns these.
    private var mMonitoringConfigValueDays: List<DayMonitoringOption>? = null
    private var mMonitoringConfigValueChannels: List<ChannelMonitoringOption>? = null
    private var mMonitoringConfigValueNotificationTypes: List<NotificationMonitoringOption>? = null

    internal val dtoMapper = AlarmDtoMapper()
    internal val service = MsgApiClient.getInstance().createService(AlarmService::class.java)
    // Replaced as a whole by register and unregister rather than changed in place; dispatch code
    // iterates whichever list is current.
    internal var observers = ArrayList<AlarmEngine.AlarmEngineCallback>()
    internal var mMonitoredRoutes: List<MonitoredRoute> = ArrayList()
    // Set once in init and sent as vibs_location_provider_id with every location post.
    private var currentGEOHash: String? = null

    // Kotlin runs initializers in text order, so this block sits after dtoMapper, service and
    // observers. Injection comes first, the options load before the routes, and the options
    // request last sees the loaded lists when choosing whether to send an etag.
    init
    {
        TrafficInformationServicesInterface.component.inject(this)
        currentGEOHash = generateNewGeoHash()
        loadMonitoringOptions()
        loadMonitoredRoutes()
        updateTrafficAlertMonitoringOptions(null)
    }

    // Sixteen bytes from SecureRandom, Base64-encoded; the value is random and not computed from
    // any location.
    private fun generateNewGeoHash(): String
    {
        val randomBytes = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(randomBytes)
        return pepper.android.util.Base64.encodeBytes(randomBytes)
    }

    private fun truncateFloatToTwoDecimals(inputFloat: Float): Float
    {
        // "%.2f" rounds half-up rather than cutting off digits, e.g. 3.456 becomes 3.46. Locale.US
        // prints ASCII digits and a decimal point whatever the device's locale, the only form
        // toFloat accepts.
        val string = String.format(Locale.US, "%.2f", inputFloat)
        // NaN and infinite speeds format as text that toFloat reads back, so they pass through
        // unchanged.
        return string.toFloat()
    }
}
