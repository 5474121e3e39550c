/*
 * Callback through which AllErrorsView reports a tapped error cell.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors;

public interface AllErrorsViewPresenter {

    void onSectionItemClick(String sectionId, String cellId);
}
