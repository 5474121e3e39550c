/*
 * Callback run when the cancel action of an error message is clicked.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error;

public interface OnErrorMessageCancelClick {

    void onCancelClicked();
}
