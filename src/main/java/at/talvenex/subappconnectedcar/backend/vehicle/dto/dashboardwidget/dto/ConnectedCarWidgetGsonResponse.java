/*
 * Holds one dashboard widget entry as Gson reads it from JSON. It groups vehicle, device state,
 * last trip, latest DTC and a weekly distance, exposed through read-only getters. No setters
 * exist, so the fields are filled only by Gson reflection.
 */
package at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.dto;

import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripGsonResponse;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.DtcGsonResponse;
import at.talvenex.subappconnectedcar.backend.vehiclestate.dto.DeviceInformationGsonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectedCarWidgetGsonResponse {

    private GsonUserResponse.Vehicle vehicle;
    private DeviceInformationGsonResponse state;
    private TripGsonResponse trip;
    @Expose
    @SerializedName("latest_dtc")
    private DtcGsonResponse latestDtc;
    /**
     * The distance stays a raw String; no unit or number parsing happens here.
     */
    @Expose
    @SerializedName("distance_driven_last_7_days")
    private String distanceDrivenLast7Days;

    public GsonUserResponse.Vehicle getVehicle() {
        return vehicle;
    }

    public DeviceInformationGsonResponse getState() {
        return state;
    }

    public TripGsonResponse getTrip() {
        return trip;
    }

    public DtcGsonResponse getLatestDtc() {
        return latestDtc;
    }

    public String getDistanceDrivenLast7Days() {
        return distanceDrivenLast7Days;
    }

}
