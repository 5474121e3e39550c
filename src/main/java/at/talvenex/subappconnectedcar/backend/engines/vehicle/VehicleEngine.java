/*
 * Lazily created singleton that answers vehicle requests through a callback; getVehicle responds
 * synchronously and calls only success, never failure.
 */
package at.talvenex.subappconnectedcar.backend.engines.vehicle;

import at.talvenex.core.user.GsonUserResponse;

/**
 * Engine for vehicles
 */
public class VehicleEngine {

    private static VehicleEngine sInstanceHolder;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VehicleEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new VehicleEngine();
        }
        return sInstanceHolder;
    }

    public interface VehicleCallback {
        void success(GsonUserResponse.Vehicle vehicle);
        void failure(String errorMessage);
    }

    /**
     * Calls success before returning, so the callback must be non-null.
     */
    public void getVehicle(Integer id, VehicleCallback callback) {
        // always answers with an empty vehicle
        callback.success(new GsonUserResponse.Vehicle());
    }

}
