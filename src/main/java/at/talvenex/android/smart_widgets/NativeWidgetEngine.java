/*
 * Lazily created singleton that fetches fuel and traffic widget data through a Retrofit service
 * built by MsgApiClient, and caches the models from the last successful fetch for other code to
 * read. Each fetcher issues an asynchronous request. On success it unpacks the POI model of each
 * data entry into a new list, replaces the cached list, and then passes the raw result to the
 * caller's callback. Failures are forwarded to the callback without touching the cache.
 */
package at.talvenex.android.smart_widgets;

import at.talvenex.android.common.datapersistence.DataPersistenceComponentBuilder;
import at.talvenex.android.smart_widgets.callback.FuelWidgetCallback;
import at.talvenex.android.smart_widgets.callback.TrafficWidgetCallback;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelStation;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardFuelWidgetFetchResult;
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * From here the updated data is retrieved and accessed everywhere.
 */
public class NativeWidgetEngine {

    /**
     * Created on the first getInstance call; the synchronized accessor ensures only one instance
     * is created even when callers arrive concurrently.
     */
    private static  NativeWidgetEngine sInstanceHolder;

    private WidgetService mWidgetService;

    /**
     * Replaced as a whole, never changed in place, by each successful fetch; null before the first
     * success and kept on failure, so readers may see data from an older fetch.
     */
    private List<FuelStation> mFuelStations;
    private List<TrafficEvent> mTrafficEvents;

    //region <======= SINGLETON IMPLEMENTATION =========>
    public static synchronized NativeWidgetEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new NativeWidgetEngine();
        }

        return sInstanceHolder;
    }

    //endregion

    public List<FuelStation> getLastFetchedFuelStations() { return mFuelStations; }
    public List<TrafficEvent> getLastFetchedTrafficEvents() { return mTrafficEvents; }

    private NativeWidgetEngine() {
        // Injection and service creation happen only here, so they run once, together with the
        // creation of the singleton.
        DataPersistenceComponentBuilder.getComponent().inject(this);
        mWidgetService = MsgApiClient.getInstance().createService(WidgetService.class);
    }

    //region <=========== WIDGET SERVICE API ===========>

    public interface WidgetService {

        /**
         * With a Callback parameter and a void return, Retrofit runs this call asynchronously and
         * reports through the callback instead of returning a result.
         */
        @GET("/msg/fuel/widget")
        void fetchFuelWidget(@Query("include_meta") Boolean includeMeta,
                             @Query("preferred_fueltype") String preferredFuelType,
                             @Query("device_position") String devicePos,
                             Callback<DashboardFuelWidgetFetchResult> cb);

        @GET("/msg/traffic/widget")
        void fetchTrafficWidget(@Query("device_position") String devicePos,
                                Callback<DashboardTrafficWidgetFetchResult> cb);
    }

    //endregion

    //region <============ WIDGET FETCHERS ==============>

    public void fetchFuelStations(String devicePos, final FuelWidgetCallback callback) {

        String pref = FuelEngine.getInstance().getPreferredFuel().getKey();
        // When the preferred fuel has no key, "diesel" is sent as the preferred fuel type.
        if (pref == null) pref = "diesel";

        // include_meta is always sent as true for this request.
        mWidgetService.fetchFuelWidget(true, pref, devicePos, new Callback<DashboardFuelWidgetFetchResult>() {
            @Override
            public void success(DashboardFuelWidgetFetchResult dashboardFuelWidgetFetchResult, Response response) {
                // collect all stations from the backend
                List<FuelStation> stations = new ArrayList<>();
                List<DashboardFuelWidgetFetchResult.DashboardFuelStationWidgetDataData> data = dashboardFuelWidgetFetchResult.getPOIWidgetData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Entries are copied in response order, and each POI model is cast to
                        // FuelStation, so an entry of any other type would throw a
                        // ClassCastException.
                        stations.add((FuelStation) data.get(i).getPOIModel());
                    }
                }

                // The cache is updated before the callback runs, so a callback that reads
                // getLastFetchedFuelStations already sees this result.
                mFuelStations = stations;
                callback.success(dashboardFuelWidgetFetchResult);
            }

            @Override
            public void failure(RetrofitError error) {
                // mFuelStations keeps its previous value here.
                callback.failure(error);
            }
        });
    }

    public void fetchTrafficEvents(String devicePos, final TrafficWidgetCallback cb) {
        mWidgetService.fetchTrafficWidget(devicePos, new Callback<DashboardTrafficWidgetFetchResult>() {
            @Override
            public void success(DashboardTrafficWidgetFetchResult dashboardTrafficWidgetFetchResult, Response response) {

                List<TrafficEvent> events = new ArrayList<>();

                // collect all events from the backend
                List<DashboardTrafficWidgetFetchResult.DashboardTrafficWidgetDataData> data = dashboardTrafficWidgetFetchResult.getPOIWidgetData();

                // A null data list still replaces the cache with an empty list, so a response
                // without data clears previously fetched events.
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        events.add((TrafficEvent) data.get(i).getPOIModel());
                    }
                }

                mTrafficEvents = events;
                // As with fuel, the cache is set first, so the callback can read
                // getLastFetchedTrafficEvents and get this result.
                cb.success(dashboardTrafficWidgetFetchResult);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    //endregion
}
