package at.talvenex.subappconnectedcar.myvehicles

import android.content.Context
import android.view.View
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle.NormalVehicleView
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.VehicleSetupWelcomeView
import at.talvenex.subappconnectedcar.views.nodataview.novehicle.NoVehicleView
import kotlin.jvm.JvmStatic

/**
 * A factory for creating MyVehicle views. This class will decide which view must
 * be created based on the given view mode.
 *
 */
class ConnectedCarViewFactory {

    /**
     * The lazy delegate's default synchronized mode creates a single factory on the first read of
     * instance.
     */
    companion object {

        /**
         * Gets the singleton instance of the view factory. Instantiated on first run.
         *
         * @return
         * the instance of the view factory
         */
        @JvmStatic
        val instance: ConnectedCarViewFactory by lazy { Holder.INSTANCE }

        private object Holder {
            val INSTANCE = ConnectedCarViewFactory()
        }
    }

    /**
     * Gets the view.
     *
     * @param viewMode
     * the view mode
     * @param context
     * the context
     * @return
     * the view, or null for an unknown view mode
     */
    fun makeView(viewMode: Int, context: Context): View? {
        // Modes 0 to 3 map to the same screens as ConnectedCarViewPresenterFactory.instance.makePresenter,
        // so keep both tables in sync. Any other mode leaves the result null. Every call builds a
        // new view.
        var result: View? = null
        when (viewMode) {
            ViewMode.ConnectedCarMode -> result = ConnectedVehicleView(context)
            ViewMode.ConnectedCarSetupPromptMode -> result = VehicleSetupWelcomeView(context)
            ViewMode.NoVehiclesMode -> result = NoVehicleView(context)
            ViewMode.NotConnectedCarMode -> result = NormalVehicleView(context)
        }
        return result
    }
}
