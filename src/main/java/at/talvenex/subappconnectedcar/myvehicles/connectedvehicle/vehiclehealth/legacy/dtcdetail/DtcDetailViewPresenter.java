/*
 * Callbacks that the DTC detail view hands its clicks to, plus the trip-navigation flag.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail;

public interface DtcDetailViewPresenter {
    void navigateToTripDetail();
    boolean shouldOpenTripDetails();
    void openSitesSubApp();
    void openAssistanceApp();
}
