package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

/**
 * this interface is used by view pages, which need a call after everything is loaded
 */
public interface PageLoadedListenerDelegate {
    /**
     * VehicleSetupView calls this each time the pager switches to a page that implements it.
     */
    void pageLoaded();
}
