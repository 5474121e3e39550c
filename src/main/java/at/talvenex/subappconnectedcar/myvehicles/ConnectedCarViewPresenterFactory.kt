package at.talvenex.subappconnectedcar.myvehicles

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehiclePresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabMode
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle.NormalVehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.SettingsViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.VehicleSetupViewPresenterImpl
import at.talvenex.subappconnectedcar.views.nodataview.novehicle.NoVehicleViewPresenterImpl
import kotlin.jvm.JvmStatic

/**
 * A factory for creating My Vehicle view presenters.
 */
class ConnectedCarViewPresenterFactory private constructor() {

    /**
     * This uses the same lazy holder pattern as the view factory. The private constructor leaves
     * instance as the only way to get a factory.
     */
    companion object {

        /**
         * Gets the singleton instance of the view presenter factory. Instantiated on first run.
         *
         * @return
         * the instance of the view presenter factory
         */
        @JvmStatic
        val instance: ConnectedCarViewPresenterFactory by lazy { Holder.INSTANCE }

        private object Holder {
            val INSTANCE = ConnectedCarViewPresenterFactory()
        }
    }

    /**
     * Make a new presenter based on the view mode.
     *
     * @param viewMode
     * is a view mode constant
     */
    fun makePresenter(@ViewMode.ConnectedCar viewMode: Int): MyVehicleViewPresenter<*>? {
        // These mode numbers must match ConnectedCarViewFactory.makeView: 0 connected, 1 setup, 2
        // no vehicle, 3 normal. An unlisted mode returns null, and every call returns a fresh
        // presenter.
        var result: MyVehicleViewPresenter<*>? = null
        when (viewMode) {
            ViewMode.NotConnectedCarMode -> result = NormalVehicleViewPresenterImpl()
            ViewMode.ConnectedCarMode -> result = ConnectedVehiclePresenterImpl()
            ViewMode.NoVehiclesMode -> result = NoVehicleViewPresenterImpl()
            ViewMode.ConnectedCarSetupPromptMode -> result = VehicleSetupViewPresenterImpl()
        }
        return result
    }

    /**
     * Make a new presenter based on the tab mode.
     *
     * @param tabMode
     * is a tab mode constant
     */
    fun makeTabPresenter(@TabMode.ConnectedCar tabMode: Int): TabBarViewPresenter? {
        // Tab modes are 0 trip log, 1 statistics, 2 vehicle health and 3 settings. Anything else
        // returns null. Each call creates a new presenter, so callers must keep the one they use.
        var result: TabBarViewPresenter? = null
        when (tabMode) {
            TabMode.TRIPS_MODE -> result = TripLogViewPresenterImpl()
            TabMode.SETTINGS_MODE -> result = SettingsViewPresenter()
            TabMode.STATISTICS_MODE -> result = StatisticsViewPresenterImpl()
            TabMode.VEHICLE_HEALTH_MODE -> result = VehicleHealthViewPresenterImpl()
        }
        return result
    }
}
