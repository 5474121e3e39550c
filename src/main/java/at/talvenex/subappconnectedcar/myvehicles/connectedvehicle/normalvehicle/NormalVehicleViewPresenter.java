/*
 * Actions that NormalVehicleView forwards from its three tappable texts.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle;

public interface NormalVehicleViewPresenter {

  public void openAssistance();

  public void openSites();

  public void loadWebView();

}
