/*
 * Request body that Gson serializes as a single "meters" field holding the given Integer.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models;

import com.google.gson.annotations.SerializedName;

public class VehicleOdometerUpdateGsonBody {
    @SerializedName("meters")
    private Integer mMeters;

    public VehicleOdometerUpdateGsonBody(Integer meters) {
        this.mMeters = meters;
    }
}
