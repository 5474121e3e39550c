package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

/**
 * Interface for the tab bar view presenter. The main methods are to get the view inside the activity
 * and to obtain the view pager with the sub views.
 *
 */
interface TabBarViewPresenter {

    fun getTitle(): String?

    /**
     * May be null; callers must check before reaching the sub views.
     */
    fun getViewPager(): ViewPager?

    fun getExpandedView(parent: ViewGroup): View?

    fun shouldHideActionBar(): Boolean

    fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate)

    /**
     * Null is accepted, so implementations must handle no vehicle.
     */
    fun setVehicleId(vehicleId: Int?)

}
