package at.talvenex.subappconnectedcar.myvehicles

import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate

/**
 * Base presenter for a vehicle view that keeps track of the selected vehicle.
 */
abstract class MyVehicleViewPresenter<V : View> : GenericViewPresenter<V>() {
    /**
     * Gets the title for this particular presenter.
     *
     * @return
     * the title, null by default
     */
    open val title: String?
        get() = null

    protected var selectedVehicle: GsonUserResponse.Vehicle? = null

    /**
     * This returns null when there is no current user.
     */
    protected fun getVehicleById(identifier: Int?): GsonUserResponse.Vehicle? {
        return UserEngine.getInstance().currentUser?.getVehicleById(identifier)
    }

    /**
     * Determines whether or not the action bar should be hidden for the given view
     *
     * @return
     * is a boolean value
     */
    abstract fun shouldHideActionBar(): Boolean

    /**
     * Handle back pressed
     *
     * @return
     * is a boolean value
     */
    fun handleBackPressed(): Boolean {
        return false
    }

    /**
     * Sets the vehicle switch delegate.
     *
     * @param delegate
     * the new vehicle switch delegate
     */
    open fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {
        // dummy method
    }

    /**
     * The setter resolves selectedVehicle from the current user only at assignment time, so later
     * user changes do not refresh it. A null id, or no current user, leaves it null.
     */
    open var vehicleId: Int? = null
        set(value) {
            field = value
            val id = vehicleId
            selectedVehicle = if (id != null)
                getVehicleById(id)
            else
                null
        }
}
