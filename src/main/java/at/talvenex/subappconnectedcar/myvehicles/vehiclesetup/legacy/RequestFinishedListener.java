/*
 * Success and failure callback for a finished request.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

public interface RequestFinishedListener {
    void onSuccess();
    void onFail();
}
