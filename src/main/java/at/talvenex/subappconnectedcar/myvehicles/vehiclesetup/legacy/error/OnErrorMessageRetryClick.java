/*
 * Callback run when the retry action of an error message is clicked.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error;

public interface OnErrorMessageRetryClick {

    void onRetryClicked();
}
