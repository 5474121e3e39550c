/*
 * Declares the client-side contract for the point-of-interest backend as a Retrofit interface,
 * which Retrofit turns into HTTP calls at runtime. Most categories come in pairs. A list call
 * POSTs a JSON filter body plus free query parameters, and a detail call GETs one item by the id
 * in its path. All methods are suspend functions, so they must be called from a coroutine. The
 * ones that return a body type throw on a non-2xx status, while the gas report returns Response
 * and leaves the status check to the caller. Relative paths resolve against the base URL of the
 * Retrofit instance that creates the service.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.BackendComputedResponse
import at.talvenex.smr.net.BackendComputedResponseItems
import at.talvenex.smr.net.BackendResponseItems
import at.talvenex.smr.net.SearchBackendResponse
import at.talvenex.smr.net.SearchDataBackendResponse
import at.talvenex.smr.net.StreamBackendResponse
import at.talvenex.smr.net.api.model.TravelAlert
import at.talvenex.smr.net.model.Parking
import at.talvenex.smr.net.model.ParkingPoiComputedData
import at.talvenex.smr.net.model.ShortTermParking
import at.talvenex.smr.net.model.ShortTermParkingComputedData
import at.talvenex.smr.net.model.Sight

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Every method except reportGasPrices carries the literal header AUTH_TYPE: BASIC_AUTH. Retrofit
 * sends it unchanged and adds no credentials on its own. The gas report posts form fields, not
 * JSON, so a call with stationId "42" and prices {"prices[diesel]" to "1.529"} sends
 * gsid=42&prices%5Bdiesel%5D=1.529, because keys and values are URL-encoded. A "gsid" key inside
 * prices would be sent a second time.
 */
interface PoiService {

    /** The club's gas price report, the form the fuel subapp's FuelEngine posts (gsid, prices[key]). */
    @FormUrlEncoded
    @POST("msg/fuel/report")
    suspend fun reportGasPrices(
        @Field("gsid") stationId: String,
        @FieldMap prices: Map<String, String>,
    ): Response<Unit>

    /**
     * Travel alerts have no computed-data part. The list is a SearchDataBackendResponse of
     * TravelAlert, and the detail call below returns a bare TravelAlert. Entries in params are
     * URL-encoded and appended as query parameters.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-travel-alert/travel-alert/search")
    suspend fun getTravelAlertList(
        @Body filter: TravelAlertSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchDataBackendResponse<TravelAlert>

    /**
     * Retrofit URL-encodes the id before putting it into the path, so an id containing "/" is sent
     * as "%2F" rather than becoming an extra path segment.
     */
    @GET("gis-travel-alert/travel-alert/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getTravelAlertItem(
        @Path("id") id: String,
    ): TravelAlert

    /**
     * PartnerPoiSearchFilter and the Partner/PoiComputedData result are shared by accommodation,
     * entertainment, leisure, gastronomy, shopping, mobility and sports, and the filter also feeds
     * getPartnersList. A change to either type therefore affects all eight of these calls.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-accommodation/accommodation/search")
    suspend fun getAccommodationList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-accommodation/accommodation/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getAccommodationDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    /**
     * The query string is fixed in the path and the method takes no arguments, so every call sends
     * count=0&facets=true. The result is StationGroups inside a BackendComputedResponseItems
     * wrapper rather than a search response.
     */
    @GET("gis-fuel/fuel/list?count=0&facets=true")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getFuelOperators(): BackendComputedResponseItems<StationGroups>

    /**
     * Fuel uses a stream endpoint returning StreamBackendResponse instead of the
     * search/SearchBackendResponse pair. getCampingStream is the only other call built this way.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-fuel/fuel/stream")
    suspend fun getFuelStream(
        @Body fuelPoiSearchFilter: FuelPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): StreamBackendResponse<Fuel, FuelPoiComputedData>

    /**
     * The detail result uses the same FuelPoiComputedData as the stream, so one computed type
     * covers fuel items from both calls.
     */
    @GET("gis-fuel/fuel/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getFuelDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Fuel, FuelPoiComputedData>

    /**
     * E-fuel has its own filter type, EFuelPoiFilter, and its own item and computed types, and
     * shares nothing with the fuel calls above.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-efuel/efuel/search")
    suspend fun getEFuelList(
        @Body eFuelPoiFilter: EFuelPoiFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<EFuel, EFuelPoiComputedData>

    @GET("gis-efuel/efuel/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getEFuelDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<EFuel, EFuelPoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-entertainment/entertainment/search")
    suspend fun getEntertainmentList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-entertainment/entertainment/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getEntertainmentDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-leisure/leisure/search")
    suspend fun getLeisureList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-leisure/leisure/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getLeisureDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    /**
     * Short-term parking and parking both take ParkingPoiSearchFilter, but each decodes into its
     * own item and computed-data types. The same filter type is also sent to getMultiParkingList.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-shorttermparking/shorttermparking/search")
    suspend fun getShortTermParkingList(
        @Body parkingPoiSearchFilter: ParkingPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<ShortTermParking, ShortTermParkingComputedData>

    @GET("gis-shorttermparking/shorttermparking/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getShortTermParkingDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<ShortTermParking, ShortTermParkingComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-parking/parking/search")
    suspend fun getParkingList(
        @Body parkingPoiSearchFilter: ParkingPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Parking, ParkingPoiComputedData>

    @GET("gis-parking/parking/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getParkingDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Parking, ParkingPoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-gastronomy/gastronomy/search")
    suspend fun getGastronomyList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-gastronomy/gastronomy/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getGastronomyDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    /**
     * This is the second stream call. Its items are Camping, paired with the generic
     * PoiComputedData instead of a camping-specific computed type.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-camping/camping/stream")
    suspend fun getCampingStream(
        @Body campingSearchFilter: CampingSearchFilter,
        @QueryMap params: Map<String, String>,
    ): StreamBackendResponse<Camping, PoiComputedData>

    @GET("gis-camping/camping/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getCampingItem(
        @Path("id") id: String,
    ): BackendComputedResponse<Camping, PoiComputedData>

    /**
     * The path already holds includeTrafficBroadcasts=true, and Retrofit keeps it while appending
     * params. A params entry with the same key would send the parameter twice, for example
     * ?includeTrafficBroadcasts=true&includeTrafficBroadcasts=false. The same fixed flag sits in
     * the passroad, tunnel and toll-road list and detail paths, six endpoints in all.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-passroad/passroad/search?includeTrafficBroadcasts=true")
    suspend fun getPassroadList(
        @Body passroadSearchFilter: PassroadSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Passroad, PoiComputedData>

    @GET("gis-passroad/passroad/detail/{id}?includeTrafficBroadcasts=true")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getPassroadItem(
        @Path("id") id: String,
    ): BackendComputedResponse<Passroad, PoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-tunnel/tunnel/search?includeTrafficBroadcasts=true")
    suspend fun getTunnelList(
        @Body tunnelSearchFilter: TunnelSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Tunnel, PoiComputedData>

    @GET("gis-tunnel/tunnel/detail/{id}?includeTrafficBroadcasts=true")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getTunnelItem(
        @Path("id") id: String,
    ): BackendComputedResponse<Tunnel, PoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-specialtollroad/specialtollroad/search?includeTrafficBroadcasts=true")
    suspend fun getTollroadList(
        @Body tollroadSearchFilter: TollroadSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Tollroad, PoiComputedData>

    @GET("gis-specialtollroad/specialtollroad/detail/{id}?includeTrafficBroadcasts=true")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getTollroadItem(
        @Path("id") id: String,
    ): BackendComputedResponse<Tollroad, PoiComputedData>

    /**
     * Station monitor and nearby public transport take only a body, with no query map. They return
     * their model directly, with no search or computed wrapper.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("smr-core/station-monitor")
    suspend fun getStationMonitorList(
        @Body stationMonitorSearchFilter: StationMonitorSearchFilter,
    ): StationMonitor

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("smr-core/nearby-stations")
    suspend fun getPublicTransportList(
        @Body publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter,
    ): PublicTransport

    /**
     * Roadhouse has a dedicated filter and item type but uses the generic PoiComputedData, like
     * passroad, tunnel, toll road, camping and sight.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-roadhouse/roadhouse/search")
    suspend fun getRoadhouseList(
        @Body roadhouseSearchFilter: RoadhouseSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Roadhouse, PoiComputedData>

    @GET("gis-roadhouse/roadhouse/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getRoadhouseItem(
        @Path("id") id: String,
    ): BackendComputedResponse<Roadhouse, PoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-shopping/shopping/search")
    suspend fun getShoppingList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-shopping/shopping/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getShoppingDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-mobility/mobility/search")
    suspend fun getMobilityList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-mobility/mobility/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getMobilityDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-sports/sports/search")
    suspend fun getSportsList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Partner, PoiComputedData>

    @GET("gis-sports/sports/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getSportsDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<Partner, PoiComputedData>

    /**
     * Current traffic search uses TrafficPoiSingleSearchFilter. getMultiTrafficList instead takes
     * TrafficPoiSearchFilter, so the two filters are not interchangeable.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-traffic/traffic/current/search")
    suspend fun getTrafficList(
        @Body trafficPoiSearchFilter: TrafficPoiSingleSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchDataBackendResponse<TrafficBroadcast>

    /**
     * Unlike the other detail calls, both traffic detail calls also take a query map, which
     * Retrofit appends after the encoded id.
     */
    @GET("gis-traffic/traffic/current/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getTrafficDetail(
        @Path("id") id: String,
        @QueryMap params: Map<String, String>,
    ): TrafficBroadcast

    /**
     * Prediction traffic mirrors current traffic with the same filter and result types. The only
     * difference is the prediction segment in place of current in the path.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-traffic/traffic/prediction/search")
    suspend fun getPredictionTrafficList(
        @Body trafficPoiSearchFilter: TrafficPoiSingleSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchDataBackendResponse<TrafficBroadcast>

    @GET("gis-traffic/traffic/prediction/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getPredictionTrafficDetail(
        @Path("id") id: String,
        @QueryMap params: Map<String, String>,
    ): TrafficBroadcast

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-sight/sight/search")
    suspend fun getSightList(
        @Body searchFilter: SightSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Sight, PoiComputedData>

    @GET("gis-sight/sight/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getSightItem(
        @Path("id") id: String,
    ): BackendComputedResponse<Sight, PoiComputedData>

    /**
     * These points use their own filter and computed types, TalvenexPoiSearchFilter and
     * TALVENEXPoiComputedData, rather than the partner or generic POI shapes.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-talvenex/talvenex/search")
    suspend fun getTalvenexList(
        @Body talvenexPoiSearchFilter: TalvenexPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<TALVENEXPoi, TALVENEXPoiComputedData>

    @GET("gis-talvenex/talvenex/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getTalvenexDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<TALVENEXPoi, TALVENEXPoiComputedData>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-camera/camera/search")
    suspend fun getCameraList(
        @Body cameraSearchFilter: CameraSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<Camera, CameraComputed>

    /**
     * With encoded = true, Retrofit inserts the id verbatim, so the caller must percent-encode any
     * reserved characters itself. For example, id "a/b" yields the two segments detail/a/b, where
     * every other detail call would send detail/a%2Fb.
     */
    @GET("gis-camera/camera/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getCameraDetail(
        @Path("id", encoded = true) id: String,
    ): BackendComputedResponse<Camera, CameraComputed>

    /**
     * Green zones return GreenZoneComputedData, and the detail call below uses the same pair of
     * types, so list and detail items decode identically.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-greenzone/greenzone/search")
    suspend fun getGreenZones(
        @Body greenZonesSearchFilter: GreenZonesSearchFilter,
        @QueryMap params: Map<String, String>,
    ): SearchBackendResponse<GreenZone, GreenZoneComputedData>

    @GET("gis-greenzone/greenzone/detail/{id}")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getGreenZoneDetail(
        @Path("id") id: String,
    ): BackendComputedResponse<GreenZone, GreenZoneComputedData>

    /**
     * All three multi endpoints return BackendResponseItems of MultiPartnerPoi with no
     * computed-data part, whichever of the partner, traffic or parking filters was sent.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-multi/multi/partner")
    suspend fun getPartnersList(
        @Body partnerPoiSearchFilter: PartnerPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): BackendResponseItems<MultiPartnerPoi>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-multi/multi/traffic")
    suspend fun getMultiTrafficList(
        @Body trafficPoiSearchFilter: TrafficPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): BackendResponseItems<MultiPartnerPoi>

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("gis-multi/multi/parking")
    suspend fun getMultiParkingList(
        @Body parkingPoiSearchFilter: ParkingPoiSearchFilter,
        @QueryMap params: Map<String, String>,
    ): BackendResponseItems<MultiPartnerPoi>
}
