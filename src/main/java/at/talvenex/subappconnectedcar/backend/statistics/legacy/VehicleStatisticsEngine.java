/*
 * Singleton that fetches a vehicle's statistics for a date range and stores the last selected
 * statistics tab. The constructor injects Gson and the preferences first, then builds a Retrofit
 * service. fetchVehicleStatistics formats both dates with that Gson, sends the asynchronous
 * request and maps the outcome onto VehicleStatisticsCallback. A response without a body or
 * without statistics becomes a failure, so success always receives non-null statistics.
 */
package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.subappconnectedcar.backend.SmartConnectBackend;
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences;

import com.google.gson.Gson;

import java.util.Date;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Engine for fetching vehicle statistics
 */
public class VehicleStatisticsEngine {

    private static VehicleStatisticsEngine sInstanceHolder;

    /**
     * Synchronized so that concurrent first calls build only one instance, which means injection
     * and service creation run once.
     */
    public static synchronized VehicleStatisticsEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new VehicleStatisticsEngine();
        }
        return sInstanceHolder;
    }

    @Inject
    Gson mGson;
    @Inject
    ConnectedCarPreferences mPreferences;

    private final MsgVehicleStatisticsService mMsgVehicleStatisticsService;

    private VehicleStatisticsEngine() {
        // This must run before anything reads mGson or mPreferences, since both stay null until
        // the component fills them.
        SmartConnectBackend.INSTANCE.getComponent().inject(this);

        mMsgVehicleStatisticsService = MsgApiClient.getInstance().createService(
                MsgVehicleStatisticsService.class);
    }

    public interface VehicleStatisticsCallback {
        void success(VehicleStatistics statistics);
        void failure(RetrofitError error);
    }

    public interface MsgVehicleStatisticsService {

        @GET("/msg/connectedcar/vehicles/{id}/statistics")
        void fetchVehicleStatisticsForVehicleWithId(@Path("id") Integer vehicleId,
                @Query("start_date") String startDate, @Query("end_date") String endDate,
                Callback<VehicleStatisticsGsonResponse> callback);

    }

    public void fetchVehicleStatistics(Integer vehicleId, Date startDate, Date endDate,
            final VehicleStatisticsCallback callback) {

        // Checked first because the dates are serialized before the request is made; null dates
        // throw synchronously on the caller's thread.
        if (startDate == null || endDate == null) {
            throw new IllegalArgumentException("startDate/endDate must not be null");
        }

        String startDateJson = mGson.toJson(startDate);
        String endDateJson = mGson.toJson(endDate);

        // Gson writes a Date as a quoted JSON string, so dropping the first and last character
        // removes the quotes: a 12-character result such as "abcdefghij" becomes the 10 characters
        // between them.
        String startDateString = startDateJson.substring(1, startDateJson.length() - 1);
        String endDateString = endDateJson.substring(1, endDateJson.length() - 1);

        mMsgVehicleStatisticsService.fetchVehicleStatisticsForVehicleWithId(vehicleId,
                startDateString, endDateString,
                new Callback<VehicleStatisticsGsonResponse>() {
                    @Override
                    public void success(VehicleStatisticsGsonResponse response, Response response2) {
                        // If the body or its statistics is null, failure is reported; if callback
                        // is null, neither callback method is called.
                        if (response != null && response.getStatistics() != null &&
                                callback != null) {
                            callback.success(response.getStatistics());
                        } else if (callback != null) {
                            // The missing-statistics case is wrapped as an unexpected
                            // RetrofitError, carrying the request URL when the raw response is
                            // available, so callers handle it on the same failure path as network
                            // errors.
                            callback.failure(RetrofitError.unexpectedError(
                                    response2 != null ? response2.getUrl() : null,
                                    new IllegalStateException("Response contains no statistics")));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (callback != null) {
                            // The error goes through TalvenexError.getOriginalRetrofitError before
                            // delivery; with a null callback it is dropped.
                            callback.failure(TalvenexError.getOriginalRetrofitError(error));
                        }
                    }
                });
    }


    /**
     * The position lives only in ConnectedCarPreferences; the engine keeps no copy.
     */
    public void setSelectedStatisticsTab(int position) {
        mPreferences.setSelectedStatisticsTab(position);
    }

    public int getSelectedStatisticsTab() {
        return mPreferences.getSelectedStatisticsTab();
    }
}
