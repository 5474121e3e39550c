/*
 * Callback run when the button of an error message is clicked.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.error;

public interface OnErrorMessageButtonClick {

    void onClicked();
}
