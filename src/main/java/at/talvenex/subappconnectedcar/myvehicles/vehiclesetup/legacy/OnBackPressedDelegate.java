/*
 * Callback a setup page implements to handle the back key itself.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

public interface OnBackPressedDelegate {
    void onBackPressed();
}
