/*
 * Action the setup prompt view calls when its continue button is pressed.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.setupprompt;

public interface SetupPromptViewPresenter {

    void requestSetupData();
}
