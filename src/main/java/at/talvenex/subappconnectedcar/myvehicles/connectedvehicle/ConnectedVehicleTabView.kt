package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

/**
 * Interface which can be implemented by content views of the tab bar fragment.
 */
interface ConnectedVehicleTabView {
    /**
     * Receives the presenter registered for this view's tab mode.
     */
    fun setPresenter(presenter: TabBarViewPresenter)
}
