/*
 * Fetches each dashboard widget's data from the network and hands mapped results to per-widget
 * callbacks. One shared object is injected and wired once in init. After that, every fetch method
 * sends its request through the Retrofit service off the main thread and delivers the outcome on
 * the main thread. Fuel, electric stations, parking and sites use enqueued Calls and treat a null
 * body as failure; partners and traffic use Rx Observables and ask getResponseError instead. Every
 * failure path clears the session id on a 401 while a user is logged in, then reports to the
 * callback, and records a load error only when a callback exists.
 */
package dashboard.engines

import android.location.Location
import android.os.Handler
import android.os.Looper

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.core.networking.ApiClientEnvironment
import at.talvenex.core.networklayer.client.ApiClient
import at.talvenex.core.networklayer.dataresponse.getResponseError
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.user.UserEngine

import com.google.android.gms.location.LocationRequest

import dashboard.DashboardComponentBuilder
import dashboard.analytics.DashboardAnalyticsHelper
import dashboard.analytics.DashboardAnalyticsHelperImpl
import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult
import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.electricstations.ElectricStationsWidgetMapper
import dashboard.engines.newdashboardfetchresult.fuel.DashboardWidgetFetchResult
import dashboard.engines.newdashboardfetchresult.fuel.FuelWidgetMapper
import dashboard.engines.newdashboardfetchresult.parking.DashboardParkingWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.parking.ParkingWidgetMapper
import dashboard.engines.newdashboardfetchresult.partners.PartnerWidgetMapper
import dashboard.engines.newdashboardfetchresult.sites.DashboardSitesWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.sites.SitesWidgetMapper
import dashboard.engines.newdashboardfetchresult.traffic.TrafficWidgetMapper
import dashboard.widget.electricstations.callback.ElectricStationsWidgetCallback
import dashboard.widget.fuel.callback.NewFuelWidgetCallback
import dashboard.widget.parking.callback.NewParkingWidgetCallback
import dashboard.widget.partner.callback.NewPartnerWidgetCallback
import dashboard.widget.sites.callback.NewSitesWidgetCallback
import dashboard.widget.traffic.callback.NewTrafficWidgetCallback

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import pepper.android.location.LocationModule

import retrofit.RetrofitError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Parameter keys.
const val sFetchDashboardDataParameterKeyDevicePosition = "device_position"
const val sFetchDashboardDataParameterKeyStart = "start"
const val sFetchDashboardDataParameterKeyCount = "count"
/**
 * The brackets are part of the key string itself, so the map key must be spelled exactly like this
 * to reach the nested field.
 */
const val sFetchDashboardDataParameterKeyPreferredFuelType = "fuel_param[preferred_fueltype]"
const val sFetchDashboardDataParameterKeyPreferredParkingPriceType = "parking_param[preferred_pricetype]"
const val sFetchDashboardDataParameterKeyPreferredParkingZoneVersion = "parking_version"
const val sFetchDashboardDataParameterKeyIncludeFuelMetaData = "fuel_param[include_meta]"
const val sFetchDashboardDataParameterKeyAssistanceToken = "assistance_param[token]"
const val sFetchDashboardDataParameterKeyDeviceStreet = "device_street"
const val sFetchDashboardDataParameterKeyIncludeMeta = "include_meta"

// Other request params.
const val sFetchDashboardDataParameterKeySort = "sort"
/**
 * These names are camelCase unlike the keys above, and a query map sends each key exactly as
 * given.
 */
const val sFetchDashboardDataParameterKeyIncludeCameras = "includeCameras"
const val sFetchDashboardDataParameterKeyMaxPoints = "maxPoints"
const val sFetchDashboardDataParameterKeyUserCoordinates = "userCoordinates"
const val sFetchDashboardDataParameterKeyFacets = "facets"
const val sFetchDashboardDataParameterKeyInclude = "include"

/**
 * As a Kotlin object this is a single shared instance, and its init block runs on first access to
 * any member, so the first fetch also performs injection and service setup.
 */
object WidgetsEngine : WidgetsEngineBase() {
    var mLastDashboardDataFetchResult: DashboardDataFetchResult? = null
    /**
     * Retrofit proxy for WidgetsService, created once in init and reused by every fetch method.
     */
    private var mWidgetService: WidgetsService
    var mLocationTimeoutHandler: Handler
    /**
     * Nullable, so each failure path reaches trackEventDashboardLoadError through a safe call.
     */
    var mAnalyticsHelper: DashboardAnalyticsHelper?
    var mLocationModule: LocationModule
    private var mOneShotLocationRequest: LocationRequest

    init {
        // Injection must run first: mContext is a lateinit from the base class and is read for
        // LocationModule a few lines down, so moving this later would throw
        // UninitializedPropertyAccessException.
        DashboardComponentBuilder.getComponent().inject(this)
        mWidgetService = ApiClient.getInstance().createService(WidgetsService::class.java, ApiClientEnvironment.getBaseURL())
        mLocationTimeoutHandler = Handler(Looper.getMainLooper())
        mAnalyticsHelper = AnalyticsManager.getInstance()
            .getAnalyticsHelper(DashboardAnalyticsHelperImpl::class.java) as DashboardAnalyticsHelperImpl
        mLocationModule = LocationModule(mContext)
        // High-accuracy request with a 5000 ms interval that stops after a single update.
        mOneShotLocationRequest = LocationRequest.Builder(5000)
            .setMaxUpdates(1)  // One-shot request
            .setPriority(com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY)
            .build()

    }

    /**
     * Fetches fuel stations and maps them with the stored preferred fuel key. Retrofit's enqueue
     * on Android delivers both callbacks on the main thread. A null callback still sends the
     * request, but nothing is delivered and no load error is tracked.
     */
    fun fetchFuelWidget(
        parameters: Map<String, String>, callback: NewFuelWidgetCallback?
    ) {
        mWidgetService.fetchFuelWidget(parameters)
            .enqueue(object : Callback<DashboardWidgetFetchResult> {
                override fun onResponse(
                    call: Call<DashboardWidgetFetchResult>,
                    response: Response<DashboardWidgetFetchResult>
                ) {
                    // Retrofit calls onResponse for every HTTP reply, and body() is null for
                    // non-2xx codes as well, so those statuses end up here instead of in
                    // onFailure, and get its 401 session handling and tracking here.
                    if (response.body() == null) {
                        // Only a 401 while a user is logged in clears the session id; a 401 after
                        // logout, or a 500 while logged in, just reports failure.
                        if (response.code() == 401 && isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                        // The failure carries a synthetic error whose message includes the status,
                        // for example "Unexpected content for http-status code 404.".
                        callback?.failure(
                            RetrofitError.unexpectedError(
                                "response.getUrl()",
                                Exception("Unexpected content for http-status code ${response.code()}.")
                            )
                        )
                        if (callback != null) mAnalyticsHelper?.trackEventDashboardLoadError()
                    } else {

                        val fuelResult = response.body()
                        // Read when the response arrives, not when the request was sent, so a
                        // preference change during the request affects this mapping.
                        val fuelPreference =  mPreferences.getFuelPreferredFuelKey()
                        // body() was checked non-null just above, so let always runs and result is
                        // non-null here.
                        val result = fuelResult?.let {
                            FuelWidgetMapper().mapFuelStations(it, fuelPreference)
                        }
                        callback?.success(result)
                    }
                }

                // Reached for transport errors such as a lost connection, or when building the
                // request or converting the body throws, not for HTTP error statuses.
                override fun onFailure(call: Call<DashboardWidgetFetchResult>, error: Throwable) {
                    // The result may be null; the safe-call chain then skips session clearing,
                    // while failure still receives the null.
                    val originalError = TalvenexError.getOriginalRetrofitError(error)
                    if (originalError?.response?.status == 401) {
                        if (isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                    }
                    // Failure delivery and tracking are tied together, so a null callback records
                    // nothing.
                    if (callback != null) {
                        callback.failure(originalError)
                        mAnalyticsHelper?.trackEventDashboardLoadError()
                    }
                }
            })
    }

    /**
     * Same flow as the fuel fetch, except that no preference is read and the DTO is mapped as
     * received.
     */
    fun fetchElectricStationsWidget(
        parameters: Map<String, String>, callback: ElectricStationsWidgetCallback?
    ) {
        mWidgetService.fetchElectricStationsWidget(parameters)
            .enqueue(object : Callback<DashboardElectricStationsWidgetFetchResultDTO> {
                override fun onResponse(
                    call: Call<DashboardElectricStationsWidgetFetchResultDTO>,
                    response: Response<DashboardElectricStationsWidgetFetchResultDTO>
                ) {
                    if (response.body() == null) {
                        if (response.code() == 401 && isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                        callback?.failure(
                            RetrofitError.unexpectedError(
                                "response.getUrl()",
                                Exception("Unexpected content for http-status code ${response.code()}.")
                            )
                        )
                        if (callback != null) mAnalyticsHelper?.trackEventDashboardLoadError()
                    } else {
                        val electricResult = response.body()
                        val result = electricResult?.let {
                            ElectricStationsWidgetMapper().mapElectricStations(it)
                        }
                        callback?.success(result)
                    }
                }

                override fun onFailure(
                    call: Call<DashboardElectricStationsWidgetFetchResultDTO>,
                    error: Throwable
                ) {
                    val originalError = TalvenexError.getOriginalRetrofitError(error)
                    if (originalError?.response?.status == 401) {
                        if (isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                    }
                    if (callback != null) {
                        callback.failure(originalError)
                        mAnalyticsHelper?.trackEventDashboardLoadError()
                    }
                }
            })
    }


    /**
     * Posts a fixed category list and handles the reply through RxJava: the request runs on the io
     * scheduler and both handlers run on the main thread. The service returns
     * Observable<Response<...>>, so HTTP error statuses arrive in the first handler as responses,
     * and only transport or conversion errors reach the second.
     */
    fun fetchPartnersWidget(
        parameters: Map<String, String>, callback: NewPartnerWidgetCallback?
    ) {
        // Fixed categories sent in the request body; callers cannot change them through
        // parameters.
        val partners = listOf("ACCOMMODATION", "ENTERTAINMENT", "GASTRONOMY", "LEISURE", "MOBILITY", "SHOPPING", "SPORTS")
        val request = PartnersRequestBody(partners)
        val call = mWidgetService.fetchPartnerWidget(parameters, request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        call.subscribe({ response ->
            val error = response.getResponseError()
            // Error detection relies on getResponseError rather than on a null body, unlike the
            // enqueued fetches.
            if (error != null) {
                if (response.code() == 401 && isUserLoggedIn()) {
                    MsgApiClient.getInstance().clearSessionId()
                }
                callback?.failure(
                    RetrofitError.unexpectedError(
                        "response.getUrl()",
                        Exception("Unexpected content for http-status code ${response.code()}.")
                    )
                )
                if (callback != null) mAnalyticsHelper?.trackEventDashboardLoadError()
            } else {
                val partnerResult = response.body()
                // With no error but a null body, neither success nor failure is called, so the
                // callback hears nothing.
                partnerResult?.let {
                    val result = PartnerWidgetMapper().mapPartners(it)
                    callback?.success(result)
                }
            }
        }) { thrownError ->
            val originalError = TalvenexError.getOriginalRetrofitError(thrownError)
            if (originalError?.response?.status == 401) {
                if (isUserLoggedIn()) {
                    MsgApiClient.getInstance().clearSessionId()
                }
            }
            if (callback != null) {
                callback.failure(originalError)
                mAnalyticsHelper?.trackEventDashboardLoadError()
            }
        }
    }


    /**
     * Searches traffic events around the given location. It posts the coordinates in a nested body
     * and handles the Observable the same way as the partner fetch.
     */
    fun fetchTrafficEventsList(
        parameters: Map<String, String>,
        location: Location,
        callback: NewTrafficWidgetCallback?
    ) {
        // Nesting runs geographic, then circle, then the coordinate object; with latitude 48.2 and
        // longitude 16.37 the innermost body holds 48.2, 16.37 and 50.
        val trafficEventsListLocationRequestBody = TrafficEventsListLocationRequestBody(location.latitude,location.longitude,50)
        val trafficEventsListCircleRequestBody = TrafficEventsCircleRequestBody(trafficEventsListLocationRequestBody)
        val trafficEventsListRequestBody = TrafficEventsListRequestBody(trafficEventsListCircleRequestBody)
        val call = mWidgetService.fetchTrafficEventsList(parameters, trafficEventsListRequestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        call.subscribe(
            { response ->
                val error = response.getResponseError()
                if (error != null) {
                    if (response.code() == 401 && isUserLoggedIn()) {
                        MsgApiClient.getInstance().clearSessionId()
                    }
                    callback?.failure(
                        RetrofitError.unexpectedError(
                            "response.getUrl()",
                            Exception("Unexpected content for http-status code ${response.code()}.")
                        )
                    )
                    if (callback != null) mAnalyticsHelper?.trackEventDashboardLoadError()
                } else {
                    val trafficResult = response.body()
                    // As with partners, a null body without an error leaves the callback uncalled.
                    trafficResult?.let {
                        val result = TrafficWidgetMapper().mapTrafficEvents(it)
                        callback?.success(result)
                    }
                }
            },
            { thrownError ->
                val originalError = TalvenexError.getOriginalRetrofitError(thrownError)
                if (originalError?.response?.status == 401) {
                    if (isUserLoggedIn()) {
                        MsgApiClient.getInstance().clearSessionId()
                    }
                }
                if (callback != null) {
                    callback.failure(originalError)
                    mAnalyticsHelper?.trackEventDashboardLoadError()
                }
            }
        )
    }

    /**
     * Maps the parking DTO through ParkingWidgetMapper. Delivery happens on the main thread, and a
     * missing callback means the request runs but nothing is delivered or tracked.
     */
    fun fetchParkingSites(
        parameters: Map<String, String>, callback: NewParkingWidgetCallback?
    ) {
        // This follows the same rules as the fuel fetch. A null body is reported as a failure, and
        // a 401 clears the session.
        mWidgetService.fetchParkingWidget(parameters)
            .enqueue(object : Callback<DashboardParkingWidgetFetchResultDTO> {
                override fun onResponse(
                    call: Call<DashboardParkingWidgetFetchResultDTO>,
                    response: Response<DashboardParkingWidgetFetchResultDTO>
                ) {
                    if (response.body() == null) {
                        if (response.code() == 401 && isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                        callback?.failure(
                            RetrofitError.unexpectedError(
                            "response.getUrl()", Exception("Unexpected content for http-status code ${response.code()}.")
                            )
                        )
                        if (callback != null) mAnalyticsHelper?.trackEventDashboardLoadError()
                    } else {
                        val parkingResult = response.body()
                        val result = parkingResult?.let {
                            ParkingWidgetMapper().mapParkingsList(it)
                        }
                        callback?.success(result)
                    }
                }

                override fun onFailure(
                    call: Call<DashboardParkingWidgetFetchResultDTO>,
                    error: Throwable
                ) {
                    val originalError = TalvenexError.getOriginalRetrofitError(error)
                    if (originalError?.response?.status == 401) {
                        if (isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                    }
                    if (callback != null) {
                        callback.failure(originalError)
                        mAnalyticsHelper?.trackEventDashboardLoadError()
                    }
                }
            })
    }


    /**
     * Fetches sites with the same enqueue, null-body and 401 handling as the fuel fetch, mapping
     * the DTO through SitesWidgetMapper.
     */
    fun fetchTalvenexSites(
        parameters: Map<String, String>, callback: NewSitesWidgetCallback?
    ) {
        mWidgetService.fetchSitesWidget(parameters)
            .enqueue(object : Callback<DashboardSitesWidgetFetchResultDTO> {
                override fun onResponse(
                    call: Call<DashboardSitesWidgetFetchResultDTO>,
                    response: Response<DashboardSitesWidgetFetchResultDTO>
                ) {
                    if (response.body() == null) {
                        if (response.code() == 401 && isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                        callback?.failure(
                            RetrofitError.unexpectedError(
                                "response.getUrl()",
                                Exception("Unexpected content for http-status code ${response.code()}.")
                            )
                        )
                        if (callback != null) mAnalyticsHelper?.trackEventDashboardLoadError()
                    } else {
                        val talvenexSitesResult = response.body()
                        val result = talvenexSitesResult?.let {
                            SitesWidgetMapper().mapTalvenexSites(it)
                        }
                        callback?.success(result)
                    }
                }

                override fun onFailure(
                    call: Call<DashboardSitesWidgetFetchResultDTO>,
                    error: Throwable
                ) {
                    val originalError = TalvenexError.getOriginalRetrofitError(error)
                    if (originalError?.response?.status == 401) {
                        if (isUserLoggedIn()) {
                            MsgApiClient.getInstance().clearSessionId()
                        }
                    }
                    if (callback != null) {
                        callback.failure(originalError)
                        mAnalyticsHelper?.trackEventDashboardLoadError()
                    }
                }
            })
    }


    /**
     * Queried inside each handler, so whether the session is cleared depends on the login state
     * when the reply arrives, not when the request started.
     */
    fun isUserLoggedIn(): Boolean {
        return UserEngine.getInstance().isUserLoggedIn
    }
}
