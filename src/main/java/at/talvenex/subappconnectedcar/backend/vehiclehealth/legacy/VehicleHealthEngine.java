/*
 * Fetches a vehicle's health report and updates its odometer through a Retrofit service, keeping
 * the last successful report per vehicle id in an in-memory map. The fetch fills the map, and a
 * successful odometer update patches the cached report. The lookup methods (components, DTCs, DTCs
 * by component class) read only that map and never call the network, so they return null until a
 * fetch for that vehicle has succeeded. A single instance is shared through getInstance, and reset
 * empties the cache.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy;

import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleHealth;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleHealthGsonResponse;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.VehicleOdometerUpdateGsonBody;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public class VehicleHealthEngine {

    /**
     * Created lazily on the first getInstance call; the synchronized getter keeps concurrent first
     * calls from building two instances.
     */
    private static VehicleHealthEngine sInstanceHolder;

    private final MsgVehicleHealthService mMsgVehicleHealthService;
    /**
     * Keyed by vehicle id. Filled in fetch callbacks and read by the getters without any locking.
     */
    private HashMap<Integer, VehicleHealth> mVehicleHealthHashMap;

    public interface VehicleHealthCallback {
        void success(VehicleHealth vehicleHealth);

        void failure(RetrofitError error);
    }

    public interface OdometerUpdatedCallback {
        void success();

        void failure(RetrofitError error);
    }

    //
    // SINGLETON
    public synchronized static VehicleHealthEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new VehicleHealthEngine();
        }
        return sInstanceHolder;
    }

    private VehicleHealthEngine() {
        // The service comes from the MsgApiClient singleton, so the first getInstance call also
        // needs that client to be ready.
        mMsgVehicleHealthService = MsgApiClient.getInstance().createService(MsgVehicleHealthService.class);
        mVehicleHealthHashMap = new HashMap<>();
    }

    /**
     * Asynchronous; the method returns before the request finishes, and the cache is only updated
     * inside the callback.
     */
    public void fetchVehicleHealth(final Integer vehicleId, final VehicleHealthCallback callback) {
        mMsgVehicleHealthService.fetchVehicleHealthForVehicleWithId(vehicleId, new Callback<VehicleHealthGsonResponse>() {
            @Override
            public void success(VehicleHealthGsonResponse vehicleHealthGsonResponse, Response response) {
                VehicleHealth vehicleHealth = vehicleHealthGsonResponse.getVehicleHealth();

                // A non-null result is cached. The callback, if passed, always gets the result,
                // which may be null.
                if (vehicleHealth != null) {
                    mVehicleHealthHashMap.put(vehicleId, vehicleHealth);
                }
                if (callback != null) {
                    callback.success(vehicleHealth);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is unwrapped through TalvenexError here. The odometer failure path
                // passes the raw error instead.
                if (callback != null) callback.failure(TalvenexError.getOriginalRetrofitError(error));
            }
        });
    }

    /**
     * The input is in whole kilometres; for example 123 km becomes 123000 m. The product is an
     * int, so inputs up to 2147483 km fit.
     */
    public void setVehicleOdometer(final Integer vehicleId, Integer odoInFullKilometers, final OdometerUpdatedCallback callback) {

        //conversion from input Km to the backend requested meters
        if (odoInFullKilometers != null) {

            final int odoInFullMeters = odoInFullKilometers * 1000;
            VehicleOdometerUpdateGsonBody vehicleOdometerUpdateGsonBody = new VehicleOdometerUpdateGsonBody(odoInFullMeters);

            // The meter value sent in the body is the same one written into the cache on success,
            // so both stay in step.
            mMsgVehicleHealthService.updateOdometerForVehicleWithId(vehicleId, vehicleOdometerUpdateGsonBody, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    // Patches the cached health with the new meter value, so getters match
                    // without a refetch.
                    if (mVehicleHealthHashMap.containsKey(vehicleId)) {
                        // Only a vehicle already fetched gets patched; otherwise the cache stays
                        // empty for it until the next fetch.
                        mVehicleHealthHashMap.get(vehicleId).setOdometer(odoInFullMeters);
                    }
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (callback != null) callback.failure(error);
                }
            });
        } else if (callback != null) {
            // A null kilometre value sends no request and reports failure with a null error, so
            // failure handlers must accept null.
            callback.failure(null);
        }
    }

    //
    // ---------------------------------------------------------------------------------------------
    // LOCAL DTO GETTER
    // ---------------------------------------------------------------------------------------------
    //
    public VehicleHealth getLastVehicleHealth(Integer vehicleId) {
        // Returns the cached report for the id, or null when that vehicle has never been fetched
        // successfully.
        if (mVehicleHealthHashMap.get(vehicleId) != null) {
            return mVehicleHealthHashMap.get(vehicleId);
        }
        return null;
    }

    /**
     * Returns the first cached component whose type equals componentType exactly, case included,
     * or null when the report or its component list is absent or nothing matches.
     */
    public VehicleHealthComponent getVehicleComponent(Integer vehicleId, String componentType) {
        VehicleHealth vh = mVehicleHealthHashMap.get(vehicleId);
        if ((vh != null) && (vh.getVehicleComponents() != null)) {
            List<VehicleHealthComponent> components = vh.getVehicleComponents();
            for (int currentComponent = 0; currentComponent < components.size(); currentComponent++) {
                if (components.get(currentComponent).getType().equals(componentType)) {
                    return components.get(currentComponent);
                }
            }
        }
        return null;
    }

    /**
     * Looks up a DTC by exact id match in the cached report, returning the first hit or null.
     */
    public DTC getDtc(Integer vehicleId, String dtcId) {
        VehicleHealth vh = mVehicleHealthHashMap.get(vehicleId);
        if (vh == null) {
            return null;
        }
        List<DTC> dtcs = vh.getDtcs();
        if (dtcs != null && !dtcs.isEmpty()) {
            for (int i = 0; i < dtcs.size(); i++) {
                if (dtcs.get(i).getId().equals(dtcId)) {
                    return dtcs.get(i);
                }
            }
        }
        return null;
    }

    /**
     * @param vehicleId      zu holende Fahrzeug-id
     * @param componentClass welche Gruppe (emission, safety, etc...) hier wird dtc Class = component.class gleichgestellt
     * @return alle dtc´s des fahrzeuges in Gruppe componentClass
     */
    public List<DTC> getDtcsForComponent(Integer vehicleId, String componentClass) {
        return getDtcsForComponent(vehicleId, componentClass, false);
    }

    /**
     * @param vehicleId      das fahrzeug auf welches sich die nachfrage auf die dtcs bezieht
     * @param componentClass den speziellen component(technische einheit) filter bezüglich typ der fehlergruppe emission, safety, etc.
     * @return alle aktuellen Fehler eines fahrzeuges
     */
    public List<DTC> getCurrentDtcsForComponent(Integer vehicleId, String componentClass) {
        return getDtcsForComponent(vehicleId, componentClass, true);
    }

    /**
     * Two empty results differ: null when the vehicle is not cached or has no DTCs, but an empty
     * list when DTCs exist and none match. The class match ignores case, so "Emission" matches
     * "emission", unlike the exact type match in getVehicleComponent. With onlyCurrent true, a
     * matching DTC is kept only if getIsCurrent is true.
     */
    public List<DTC> getDtcsForComponent(Integer vehicleId, String componentClass, boolean onlyCurrent) {
        VehicleHealth vh = mVehicleHealthHashMap.get(vehicleId);
        if ((vh == null) || (vh.getDtcs() == null) || (vh.getDtcs().isEmpty())) {
            return null;
        }

        List<DTC> returnDtcs = new ArrayList<DTC>();
        for (DTC dtc : vh.getDtcs()) {
            if (dtc.getComponentClass().equalsIgnoreCase(componentClass)) {
                if (onlyCurrent) {
                    if (dtc.getIsCurrent()) {
                        returnDtcs.add(dtc);
                    }
                } else {
                    returnDtcs.add(dtc);
                }
            }
        }
        return returnDtcs;
    }

    /**
     * Drops all cached reports; the singleton and its service stay, so later fetches repopulate
     * the map.
     */
    public void reset() {
        mVehicleHealthHashMap.clear();
    }

    /**
     * Retrofit declaration: each method returns void and delivers its result through the Callback
     * argument, with the vehicle id filling the {id} path segment.
     */
    public interface MsgVehicleHealthService {

        @GET("/msg/connectedcar/vehicles/{id}/health")
        void fetchVehicleHealthForVehicleWithId(@Path("id") Integer vehicleId, Callback<VehicleHealthGsonResponse> callback);

        /**
         * The body carries the odometer in metres, as built by setVehicleOdometer; the success
         * callback receives the raw Response with no parsed body.
         */
        @POST("/msg/connectedcar/vehicles/{id}/odometer_v2")
        void updateOdometerForVehicleWithId(@Path("id") Integer vehicleId, @Body VehicleOdometerUpdateGsonBody odometerUpdateGsonBody, Callback<Response> callback);
    }
}
