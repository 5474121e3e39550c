/*
 * Contract for a view that takes a backend vehicle state and refreshes its status.
 */
package at.talvenex.subappconnectedcar.views.legacy.vehiclestateview;

public interface VehicleStateView {
    void updateVehicleState(at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState state);

    void updateVehicleStatusView();
}
