/*
 * Fetches the dashboard and its single widgets from the backend through a Retrofit service and
 * hands each result to a caller callback. When a location permission is granted,
 * fetchDashboardData first waits up to 15 seconds for one device location. A fix is resolved to an
 * address, and position, street, fuel, parking and assistance settings become the query parameters
 * of the dashboard call; without a fix the call goes out without position or street. The widget
 * methods call their endpoints directly. Each failure path clears the session id on an HTTP 401
 * while a user is logged in, and records a load-error event when a callback is present. The one
 * shared instance keeps the last successful dashboard result, and the location listener reaches
 * back into it through getInstance.
 */
package dashboard.engines;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappfuel.backend.engines.FuelEngine;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import dashboard.DashboardComponentBuilder;
import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult;
import dashboard.engines.dashboarddatafetchresult.DashboardMaintenanceResult;
import dashboard.engines.dashboarddatafetchresult.DashboardPromotionResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardFuelWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardParkingWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPartnerWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardSitesWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;
import dashboard.widget.maintenance.callback.MaintenanceWidgetCallback;
import dashboard.widget.parking.callback.ParkingWidgetCallback;
import dashboard.widget.partner.callback.PartnerWidgetCallback;
import dashboard.widget.promotion.callback.PromotionWidgetCallback;
import dashboard.widget.sites.callback.SitesWidgetCallback;
import dashboard.widget.traffic.callback.TrafficWidgetCallback;
import dashboard.widget.trafficalert.callback.TrafficAlertWidgetCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pepper.android.location.LocationModule;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public class WidgetEngine {

    /**
     * Keys that createParameters uses for the dashboard query map; the bracketed ones are plain
     * key strings and are sent as they are.
     */
    private static final String sFetchDashboardDataParameterKeyDevicePosition = "device_position";
    private static final String sFetchDashboardDataParameterKeyDeviceStreet = "device_street";
    private static final String sFetchDashboardDataParameterKeyPreferredFuelType = "fuel_param[preferred_fueltype]";
    private static final String sFetchDashboardDataParameterKeyIncludeFuelMetaData = "fuel_param[include_meta]";
    private static final String sFetchDashboardDataParameterKeyPreferredParkingPriceType = "parking_param[preferred_pricetype]";
    private static final String sFetchDashboardDataParameterKeyPreferredParkingZoneVersion = "parking_version";
    private static final String sFetchDashboardDataParameterKeyAssistanceToken = "assistance_param[token]";

    /**
     * Created lazily. getInstance is synchronized, so two first calls at the same moment still
     * build only one engine, and OneShotLocationListener relies on getting this same instance
     * back.
     */
    private static WidgetEngine sInstanceHolder;

    public static synchronized WidgetEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new WidgetEngine();
        }

        return sInstanceHolder;
    }

    /**
     * Set by the injection at the start of the constructor; it is null until then, and
     * LocationModule and the permission checks need it.
     */
    @Inject
    Context mContext;

    /**
     * Bound to the main looper, so the 15-second location timeout runs on the main thread whatever
     * thread started the fetch.
     */
    private Handler mLocationTimeoutHandler;

    private DashboardAnalyticsHelper mAnalyticsHelper;

    private LocationModule mLocationModule;
    private LocationRequest mOneShotLocationRequest;

    /**
     * The latest non-null dashboard response. Only the success path of fetchDashbaordData writes
     * it, so it stays null until a request succeeds and a failure does not clear it.
     */
    private DashboardDataFetchResult mLastDashboardDataFetchResult;

    private WidgetEngine () {
        // Injection must come first because the LocationModule built below takes mContext.
        DashboardComponentBuilder.getComponent().inject(this);

        mLocationTimeoutHandler = new Handler(Looper.getMainLooper());

        // Looks up the dashboard analytics helper by its class; the failure paths use it only to
        // record load errors.
        mAnalyticsHelper = (DashboardAnalyticsHelperImpl)AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

        mLocationModule = new LocationModule(mContext);

        /* one shot case */
        mOneShotLocationRequest = new LocationRequest();
        // Asks for a single high-accuracy update with a 5000 ms interval; the 15-second timeout in
        // fetchDashboardData limits how long the engine waits for it.
        mOneShotLocationRequest.setNumUpdates(1); // one shot
        mOneShotLocationRequest.setInterval(5000);
        mOneShotLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Builds parameters and requests dashboard data to the backend with the built parameters
     */
    public void fetchDashboardData(DashboardDataFetchCompletionHandler completionHandler) {
        // Either permission is enough to ask for a location. With neither, the request goes out at
        // once without position or street, and hasLocationError is true.
        boolean hasCoarseLocationPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean hasFineLocationPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        if (!hasCoarseLocationPermission && !hasFineLocationPermission) {
            prepareParametersAndFetchDashboardData(null, completionHandler);
            return;
        }

        // The listener holds the completion handler and is also the token of the timeout message,
        // so the location path and the timeout path can cancel each other.
        final OneShotLocationListener oneShotLocationListener = new OneShotLocationListener(completionHandler);

        /* starting location listening with a timeout. If the timeout is reached than we proceed without user location */
        Runnable oneShotTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Stopping updates here keeps a fix that arrives after the timeout from starting a
                // second dashboard request; this request then goes on without location.
                mLocationModule.removeLocationUpdates(oneShotLocationListener);
                prepareParametersAndFetchDashboardData(null, completionHandler);
            }
        };

        // Updates are started before the timeout is posted; a result comes back through
        // OneShotLocationListener, which calls into the singleton.
        mLocationModule.requestLocationUpdates(mOneShotLocationRequest, oneShotLocationListener);

        // 15 s is 15000 ms. The listener cancels this with removeCallbacksAndMessages(this), which
        // drops only the runnable posted with that listener as its token.
        mLocationTimeoutHandler.postAtTime(oneShotTimeoutRunnable, oneShotLocationListener, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(15));
    }

    /**
     * Picks the branch by location. With a fix it first resolves an address and sends the request
     * with hasLocationError false. With null it builds parameters without position or street and
     * flags the location error. Address resolution calls back later, so in that branch the request
     * is sent only once the resolver answers.
     */
    private void prepareParametersAndFetchDashboardData(final Location location, final DashboardDataFetchCompletionHandler completionHandler) {
        if (location != null) {
            resolveAddress(location, new AddressResolveCallback() {
                @Override
                public void onAddressResolved(Location deviceLocation, Address deviceAddress) {
                    // Uses the Location passed back by the callback, which resolveAddress hands
                    // through unchanged, so the fix time reaches device_position.
                    Map<String, String> parameterMap = WidgetEngine.this.createParameters(deviceLocation, deviceAddress);

                    WidgetEngine.this.fetchDashbaordData(parameterMap, completionHandler, false);
                }
            });
        } else {
            Map<String, String> parameterMap = WidgetEngine.this.createParameters(null, null);

            fetchDashbaordData(parameterMap, completionHandler, true);
        }
    }

    /**
     * Requests the traffic widget, passing the position string straight through as the
     * device_position query value. With a null callback the result and the error are dropped and
     * no load error is tracked.
     */
    public void fetchTrafficWidget(String devicePosition, final TrafficWidgetCallback callback) {
        mWidgetService.fetchTrafficWidget(devicePosition, new Callback<DashboardTrafficWidgetFetchResult>() {
            @Override
            public void success(DashboardTrafficWidgetFetchResult widgetFetchResult, Response response) {
                if (callback != null) {
                    callback.success(widgetFetchResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is unwrapped first because the HTTP status is read from the underlying
                // RetrofitError. If unwrapping gives null, or there is no response as with a
                // network failure, the session is kept.
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    // A 401 clears the stored session id only for a logged-in user; for a
                    // logged-out user a 401 leaves it alone.
                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    // The caller gets the error as received, not the unwrapped one, and the
                    // load-error event is recorded only when a callback exists.
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }

    /**
     * Same success and 401 handling as fetchTrafficWidget, but the caller supplies the whole query
     * map, so no keys are added here.
     */
    public void fetchParkingWidget(Map<String, String> parkingWidgetParameter, final ParkingWidgetCallback callback) {
        mWidgetService.fetchParkingWidget(parkingWidgetParameter, new Callback<DashboardParkingWidgetFetchResult>() {
            @Override
            public void success(DashboardParkingWidgetFetchResult dashboardParkingWidgetFetchResult, Response response) {
                if (callback != null) {
                    callback.success(dashboardParkingWidgetFetchResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }


    /**
     * Partner widget for a device_position string; errors follow the same 401-then-callback order
     * as the other widgets.
     */
    public void fetchPartnerWidget(String devicePosition, final PartnerWidgetCallback callback) {
        mWidgetService.fetchPartnerWidget(devicePosition, new Callback<DashboardPartnerWidgetFetchResult>() {
            @Override
            public void success(DashboardPartnerWidgetFetchResult partnerWidgetFetchResult, Response response) {
                if (callback != null) {
                    callback.success(partnerWidgetFetchResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }

    /**
     * Sites widget, with the same null-callback and 401 rules as fetchPartnerWidget.
     */
    public void fetchSitesWidget(String devicePosition, final SitesWidgetCallback callback) {
        mWidgetService.fetchSitesWidget(devicePosition, new Callback<DashboardSitesWidgetFetchResult>() {
            @Override
            public void success(DashboardSitesWidgetFetchResult sitesWidgetFetchResult, Response response) {
                if (callback != null) {
                    callback.success(sitesWidgetFetchResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }


    /**
     * Calls the widget_v2 traffic alert endpoint and hands the raw Gson response to the callback
     * without converting it.
     */
    public void fetchTrafficAlertWidget(String devicePosition, final TrafficAlertWidgetCallback callback) {
        mWidgetService.fetchTrafficAlertWidget(devicePosition, new Callback<DashboardTrafficAlertWidgetGsonResponse>() {
            @Override
            public void success(DashboardTrafficAlertWidgetGsonResponse dashboardTrafficAlertWidgetGsonResponse, Response response) {
                if (callback != null) {
                    callback.success(dashboardTrafficAlertWidgetGsonResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }

    /**
     * Builds the membership flags from the current user before the call. Unlike the other widgets,
     * the success path converts the Gson result into a DashboardPromotionResult, and it does so
     * only when a callback is present.
     */
    public void fetchPromotionWidget(final PromotionWidgetCallback callback) {
        Map<String, String> parameters = createPromotionWidgetParameters();

        mWidgetService.fetchPromotionWidget(parameters, new Callback<DashboardPromotionResult.DashboardPromotionGsonResult>() {
            @Override
            public void success(DashboardPromotionResult.DashboardPromotionGsonResult result, Response response) {
                if (callback != null) {
                    DashboardPromotionResult promotionResult = DashboardPromotionResult.createPromotionResultFromGson(result);
                    callback.success(promotionResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }

    /**
     * Produces two 0/1 flags. For an active member whose schutzbrief state is not active, the map
     * is membership=1 and schutzbrief=0. With no user, or when getCurrentUser throws, both flags
     * are 0.
     */
    private Map<String, String> createPromotionWidgetParameters() {
        HashMap<String, String> result = new HashMap<>();

        User user = null;

        // Any exception from the user lookup is swallowed and treated as no user, so the promotion
        // request still goes out.
        try {
            user = UserEngine.getInstance().getCurrentUser();
        } catch (Exception e) {}

        boolean isUserMember = false;
        boolean isUserSchutzbriefHolder = false;

        if (user != null) {
            isUserMember = (user.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER);
            isUserSchutzbriefHolder = (user.getSchutzbriefState() == User.UserSchutzbriefState.ACTIVE_STATE);
        }

        result.put("membership", String.valueOf(isUserMember ? 1 : 0));
        result.put("schutzbrief", String.valueOf(isUserSchutzbriefHolder ? 1 : 0));

        return result;
    }

    /**
     * Takes no parameters; the maintenance Gson result goes to the callback as received.
     */
    public void fetchMaintenanceWidget(final MaintenanceWidgetCallback callback) {
        mWidgetService.fetchMaintenanceWidget(new Callback<DashboardMaintenanceResult.MaintenanceGsonResult>() {
            @Override
            public void success(DashboardMaintenanceResult.MaintenanceGsonResult maintenanceGsonResult, Response response) {
                if (callback != null) {
                    callback.success(maintenanceGsonResult);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                if (callback != null) {
                    callback.failure(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }

    /**
     * Sends the dashboard request. On a non-null response it syncs the current user, stores the
     * result and notifies the handler; hasLocationError is passed through unchanged to
     * onCompletion.
     */
    private void fetchDashbaordData(Map<String, String> parameters, final DashboardDataFetchCompletionHandler completionHandler, final boolean hasLocationError) {
        // Adds user_version=3 to the caller's map in place, replacing any value already there; the
        // maps from createParameters are new on each call.
        parameters.put("user_version", "3");

        mWidgetService.fetchDashboardData(parameters, new Callback<DashboardDataFetchResult>() {
            @Override
            public void success(DashboardDataFetchResult dashboardDataFetchResult, Response response) {
                // A null result body is turned into an unexpected RetrofitError and sent through
                // failure(), so the handler gets onFail and the error is tracked instead of a null
                // result being delivered.
                if (dashboardDataFetchResult == null) {
                    failure(RetrofitError.unexpectedError(response.getUrl(), new Exception("Unexpected content for http-status code 200.")));
                    return;
                }

                UserEngine userEngine = UserEngine.getInstance();
                User currentUser = userEngine.getCurrentUser();

                // User data, favorites and the update timestamp are refreshed only when the
                // response carries a user and a user is present locally. Otherwise the result is
                // still stored and delivered.
                if (dashboardDataFetchResult.getUser() != null && currentUser != null) {
                    currentUser.updateUserData(dashboardDataFetchResult.getUser(), dashboardDataFetchResult.getUserUI());
                    userEngine.saveMyTalvenexUpdateTimestamp(dashboardDataFetchResult.getUser(), dashboardDataFetchResult.getUserUI());
                    currentUser.updateFavorites(dashboardDataFetchResult.getUser());
                    FavoriteManagerImpl.getInstance().setLastFavoriteUpdateTimestamp(new Date());       // initialize the timestamp as we will have a list of favorites available.
                }

                // Stored before the handler runs, so getLastDashboardDataFetchResult already
                // returns it inside onCompletion.
                mLastDashboardDataFetchResult = dashboardDataFetchResult;

                if (completionHandler != null) {
                    completionHandler.onCompletion(dashboardDataFetchResult, hasLocationError);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(error);

                if (originalRetrofitError != null && originalRetrofitError.getResponse() != null
                        && originalRetrofitError.getResponse().getStatus() == 401
                        && isUserLoggedIn()) {

                    MsgApiClient.getInstance().clearSessionId();
                }

                // onFail is the only failure signal of the dashboard flow; hasLocationError is not
                // reported on failure.
                if (completionHandler != null) {
                    completionHandler.onFail(error);

                    mAnalyticsHelper.trackEventDashboardLoadError();
                }
            }
        });
    }

    /**
     * Returns null until a dashboard request has succeeded; a later failure does not reset it.
     */
    public DashboardDataFetchResult getLastDashboardDataFetchResult() {
        return mLastDashboardDataFetchResult;
    }

    /**
     * Converts the fix to a LatLng for the address resolver, but hands back the original Location
     * rather than the resolver's coordinates. The address goes on as the helper reports it, and
     * createParameters checks it for null.
     */
    private void resolveAddress(final Location location, final AddressResolveCallback callback) {
        LatLng deviceCoordinates = new LatLng(location.getLatitude(), location.getLongitude());

        AddressHelper.resolveAddress(mContext, deviceCoordinates, new AddressHelper.OnResolveAddress() {
            @Override
            public void resolvedAddress(LatLng coordinates, Address address) {
                if (callback != null) {
                    callback.onAddressResolved(location, address);
                }
            }
        });
    }

    /**
     * Builds the dashboard query map. Position and street are added only when known, and the
     * assistance token only when set. The fuel type falls back to diesel, and fuel meta, parking
     * price type and parking version are always added.
     */
    private Map<String, String> createParameters(Location deviceLocation, Address deviceAddress) {
        HashMap<String, String> result = new HashMap<>();

        if (deviceLocation != null) {
            // Latitude and longitude use %f, which gives six decimals, and the fix time goes from
            // milliseconds to whole seconds. For 48.2, 16.37 and 1500000000123 ms the value is
            // 48.200000,16.370000,1500000000. Locale.ENGLISH keeps the decimal point a dot in
            // locales that use commas, which would otherwise mix with the comma separators.
            String devicePosition = String.format(Locale.ENGLISH, "%f,%f,%d", deviceLocation.getLatitude(), deviceLocation.getLongitude(), deviceLocation.getTime() / 1000);
            result.put(sFetchDashboardDataParameterKeyDevicePosition, devicePosition);
        }

        if (deviceAddress != null) {
            String deviceStreet = null;

            // The street is sent only when the address has at least two lines (max index > 0) and a
            // thoroughfare. It is prefixed with "|", so a thoroughfare X gives "|X".
            if (deviceAddress.getMaxAddressLineIndex() > 0 && deviceAddress.getThoroughfare() != null) {
                deviceStreet = String.format("|%s", deviceAddress.getThoroughfare());
            }

            if (deviceStreet != null) {
                result.put(sFetchDashboardDataParameterKeyDeviceStreet, deviceStreet);
            }
        }

        // The parameter is left out when the status token is null.
        if (AssistanceEngine.getInstance().getStatusToken() != null) {
            result.put(sFetchDashboardDataParameterKeyAssistanceToken, AssistanceEngine.getInstance().getStatusToken());
        }

        // Without a preferred fuel the type defaults to diesel, so this key is always present.
        if (FuelEngine.getInstance().getPreferredFuel() != null) {
            result.put(sFetchDashboardDataParameterKeyPreferredFuelType, FuelEngine.getInstance().getPreferredFuel().getKey());
        } else {
            result.put(sFetchDashboardDataParameterKeyPreferredFuelType, "diesel");
        }

        result.put(sFetchDashboardDataParameterKeyIncludeFuelMetaData, "1");

        result.put(sFetchDashboardDataParameterKeyPreferredParkingPriceType, "price_hour");
        result.put(sFetchDashboardDataParameterKeyPreferredParkingZoneVersion, "3");

        return result;
    }

    /**
     * The failure handlers use this to decide whether a 401 should clear the session id.
     */
    public boolean isUserLoggedIn() {
        return UserEngine.getInstance().isUserLoggedIn();
    }

    public interface WidgetService {

        @GET("/msg/maintenance/widget")
        void fetchMaintenanceWidget(Callback<DashboardMaintenanceResult.MaintenanceGsonResult> callback);

        @GET("/msg/dashboard")
        void fetchDashboardData(@QueryMap Map<String, String> parameters, Callback<DashboardDataFetchResult> callback);

        @GET("/msg/traffic/widget")
        void fetchTrafficWidget(@Query("device_position") String devicePositionLatLong, Callback<DashboardTrafficWidgetFetchResult> callback);

        @GET("/msg/parking/widget")
        void fetchParkingWidget(@QueryMap Map<String, String> parameters, Callback<DashboardParkingWidgetFetchResult> callback);

        /**
         * Only the promotion request carries this fixed header.
         */
        @Headers("X-OE-Skip-Device-Type: 1")
        @GET("/msg/promotion/widget")
        void fetchPromotionWidget(@QueryMap Map<String, String> parameters, Callback<DashboardPromotionResult.DashboardPromotionGsonResult> callback);

        @GET("/msg/partners/widget")
        void fetchPartnerWidget(@Query("device_position") String devicePositionLatLong, Callback<DashboardPartnerWidgetFetchResult> callback);

        @GET("/msg/sites/widget")
        void fetchSitesWidget(@Query("device_position") String devicePositionLatLong, Callback<DashboardSitesWidgetFetchResult> callback);

        @GET("/api/mob/talvenex/gis-fuel/fuel/list")
        void fetchFuelWidget(@QueryMap Map<String, String> fuelQueryParameters, Callback<DashboardFuelWidgetFetchResult> callback);

        @GET("/msg/traffic_alert/widget_v2")
        void fetchTrafficAlertWidget(@Query("device_position") String devicePositionLatLong, Callback<DashboardTrafficAlertWidgetGsonResponse> callback);
    }

    /**
     * Set by a field initializer, which runs before the constructor body, so MsgApiClient must be
     * usable when the engine is first created.
     */
    private WidgetService mWidgetService = MsgApiClient.getInstance().createService(WidgetService.class);

    /**
     * Static, so it holds no reference to the engine and reaches it through getInstance. The same
     * object is the location listener and the Handler token of the timeout message.
     */
    private static class OneShotLocationListener implements LocationModule.LocationListener {
        private DashboardDataFetchCompletionHandler mCompletionHandler;

        public OneShotLocationListener(DashboardDataFetchCompletionHandler completionHandler) {
            mCompletionHandler = completionHandler;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Dropping the timeout first keeps it from firing a second request without location
            // after this one.
            WidgetEngine.getInstance().mLocationTimeoutHandler.removeCallbacksAndMessages(this);

            WidgetEngine.getInstance().prepareParametersAndFetchDashboardData(location, mCompletionHandler);
        }

        @Override
        public void onError(int error) {
            // A location error ends the wait early and sends the request without location, with
            // hasLocationError true, the same as a timeout.
            WidgetEngine.getInstance().mLocationTimeoutHandler.removeCallbacksAndMessages(this);

            WidgetEngine.getInstance().prepareParametersAndFetchDashboardData(null, mCompletionHandler);
        }
    }

    /**
     * resolveAddress calls this with the original fix and the resolved address.
     */
    public interface AddressResolveCallback {
        void onAddressResolved(Location location, Address address);
    }

    public interface DashboardParametersHandler {
        void onCompletion(HashMap<String, String> parameters);
    }

    /**
     * Result channel of fetchDashboardData. onCompletion gets hasLocationError true when the
     * request went out without a position (no permission, timeout or location error). It gets
     * false when a fix was used, even if no street was found.
     */
    public interface DashboardDataFetchCompletionHandler {
        void onCompletion(DashboardDataFetchResult result, boolean hasLocationError);
        void onFail(RetrofitError error);
    }
}
