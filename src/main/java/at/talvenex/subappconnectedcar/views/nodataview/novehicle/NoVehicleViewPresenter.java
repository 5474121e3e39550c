/*
 * Action the no-vehicle screen asks of its presenter: open the vehicle creation web view.
 */
package at.talvenex.subappconnectedcar.views.nodataview.novehicle;

public interface NoVehicleViewPresenter {
    void loadWebView();
}
