/*
 * Gson envelope that maps the "health" object to VehicleHealth and the "state" object to
 * VehicleState. Either one is null when its key is absent.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models;

import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState;

import com.google.gson.annotations.SerializedName;

public class VehicleHealthGsonResponse {
    @SerializedName("health")
    private VehicleHealth mVehicleHealth;

    @SerializedName("state")
    private VehicleState mVehicleState;

    public VehicleState getVehicleState() {
        return mVehicleState;
    }

    public VehicleHealth getVehicleHealth() {
        return mVehicleHealth;
    }
}
