/*
 * Success and failure callback for a vehicle load.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

public interface OnVehicleLoaded {
    void onSuccess();
    void onFail();
}
