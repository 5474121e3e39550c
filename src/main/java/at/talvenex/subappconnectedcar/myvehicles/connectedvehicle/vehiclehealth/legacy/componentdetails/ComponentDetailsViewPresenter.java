/*
 * Callback the details view uses to report action button clicks.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails;

public interface ComponentDetailsViewPresenter {
    void componentActionButtonClicked();
}
