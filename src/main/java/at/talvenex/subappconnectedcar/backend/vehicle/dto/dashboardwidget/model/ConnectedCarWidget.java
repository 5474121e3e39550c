/*
 * Holds one connected-car widget as app-side model objects: vehicle, vehicle state, trip, latest
 * DTC and a distance string. Every value is set once through the constructor and only read
 * afterwards, since there are no setters.
 */
package at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.model;

import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.subappconnectedcar.backend.trip.model.Trip;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState;

public class ConnectedCarWidget {

    private GsonUserResponse.Vehicle mVehicle;
    private Trip mTrip;
    private VehicleState mVehicleState;
    private DTC mLatestDtc;
    /**
     * Kept as the same unparsed String the response carries; formatting is left to callers.
     */
    private String mDistanceDrivenLastWeek;

    /**
     * The parameter order is vehicle, vehicleState, trip, which differs from the field order, so
     * callers must match this signature and not the field layout.
     */
    public ConnectedCarWidget(GsonUserResponse.Vehicle vehicle, VehicleState vehicleState, Trip trip, DTC latestDtc, String distanceDrivenLastWeek) {
        this.mVehicle = vehicle;
        this.mVehicleState = vehicleState;
        this.mTrip = trip;
        this.mLatestDtc = latestDtc;
        this.mDistanceDrivenLastWeek = distanceDrivenLastWeek;
    }

    public GsonUserResponse.Vehicle getVehicle() {
        return mVehicle;
    }

    public VehicleState getVehicleState() {
        return mVehicleState;
    }

    public Trip getTrip() {
        return mTrip;
    }

    public DTC getLatestDtc() {
        return mLatestDtc;
    }

    public String getDistanceDrivenLastWeek() {
        return mDistanceDrivenLastWeek;
    }

}
