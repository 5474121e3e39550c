/*
 * Runs a bottom-sheet chooser that lists the drivers and lets the user pick one for a trip.
 * Construction copies the current drivers from DriversEngineImpl into a local list, fetches the
 * analytics helper and injects the navigation controller; onCreate then reads the trip id and
 * analytics prefix from the arguments. The chooser host asks for the item count, creates one
 * SettingsLeftIconItemView per row and binds each by position. A row click tracks the selection
 * and posts a ChooseDriverEvent on the application bus, while the footer button closes the sheet
 * and opens DriverFragment to create a driver.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.bottomsheet.BottomSheetChooserDelegate
import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.DriverFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.views.ButtonFooterView
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import javax.inject.Inject

class ChooseDriverBottomSheetController : BottomSheetChooserDelegate {

    /**
     * Posted on the application bus when a row is clicked; tripId is null when the arguments held
     * no trip id.
     */
    data class ChooseDriverEvent(val tripId: String?, val driverId: String)

    /**
     * Filled only in init and not refreshed here, so drivers added later through the footer do not
     * show in this instance.
     */
    private val drivers: ArrayList<Driver> = ArrayList<Driver>()
    internal var tripId: String? = null
    internal var analyticTrackingPrefix: String? = null

    internal val mAnalyticsHelper: ConnectedCarAnalyticsHelper
    init {
        // The result is cast to the interface, so a helper of another type fails here with
        // ClassCastException.
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        drivers.addAll(DriversEngineImpl.getDrivers())

        // Fills mNavigationController, which the footer click reads.
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * Reading this before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mNavigationController : SharedNavigationController

    /**
     * Both listener fields are set by the host through the setters below and may stay null.
     */
    private var chooserListener: BottomSheetChooserDelegate.ChooserListener?  = null
    private var dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser? = null
    override fun getChooserListener() = chooserListener
    override fun setChooserListener(chooserListener: BottomSheetChooserDelegate.ChooserListener?) { this.chooserListener = chooserListener }
    override fun getDialogFragmentDismisser() = dialogFragmentDismisser
    override fun setDialogFragmentDismisser(dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser?) { this.dialogFragmentDismisser = dialogFragmentDismisser }

    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        // Each value stays null when args is null or the key is missing.
        tripId = args?.getString(ChooseDriverBottomSheetController.ARG_KEY__TRIP_ID__STRING, null)
        analyticTrackingPrefix = args?.getString(ChooseDriverBottomSheetController.ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING, null)
    }

    /**
     * Nothing is written, because tripId and the prefix are read again from the arguments in
     * onCreate.
     */
    override fun onSave(outState: Bundle?) {
    }

    private fun getDriver(index: Int): Driver? {
        // Out-of-range positions give null, and updateItemView then leaves the view unbound.
        if (index<0 || index>=drivers.size) return null
        return drivers.get(index)
    }

    /**
     * create the header view with title and subtitle
     */
    override fun createHeaderView(parent: ViewGroup): View {
        val headerView = BottomSheetDialogTitleView(parent.context)
        headerView.setTitle(parent.context.resources.getString(R.string.smartconnect__triplog_select_driver_bottom_sheet_title))
        headerView.setSubTitle(parent.context.resources.getString(R.string.smartconnect__triplog_chooser_bottom_sheet_subtitle))
        return headerView
    }


    override fun getItemsCount(): Int {
        return drivers.size
    }

    override fun createItemView(parent: ViewGroup): View {
        return SettingsLeftIconItemView(parent.context)
    }

    override fun updateItemView(view: View, position: Int) {
        // Views of any other type are left untouched.
        if (view is SettingsLeftIconItemView) {
            getDriver(position)?.let { driver ->
                view.setTitle(driver.firstname + " " + driver.lastname)
                // Color.parseColor throws IllegalArgumentException if the driver's color string
                // cannot be parsed.
                val parsedFirstColor = Color.parseColor(driver.color)

                // The second gradient color comes from mapGradientColor, falling back to the
                // default tag color resource when that returns null.
                val parsedSecondColor = SmartConnectUtils.mapGradientColor(driver.color)?.let {
                    Color.parseColor(it)
                } ?: run {
                    view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                }
                view.setLeftIconBackground(parsedFirstColor, parsedSecondColor)
                view.setLeftIconFirstChar(driver.initial)
                view.setSwitchVisibility(false)

                // The listener is set again on every bind, so a reused view posts the driver now
                // at its position.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mAnalyticsHelper.trackEventSelectDriverWithPrefix(analyticTrackingPrefix)
                        // Only the event is posted; this controller does not dismiss the sheet on
                        // a row click.
                        BusProvider.sApplicationBus.post(ChooseDriverEvent(tripId, driver.id))
                    }
                })
            }
        }
    }

    override fun createFooterView(parent: ViewGroup): View {
        val footer = ButtonFooterView(parent.context)
        footer.setTitle(parent.context.getString(R.string.smartconnect__create_driver_title))

        footer.setButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When no dismisser is set, the dialog stays open, but navigation still runs.
                dialogFragmentDismisser?.dismissDialog()

                // Shows DriverFragment under the given tag, sliding in from the right.
                mNavigationController.setContentFragment(ContentFragmentInfoImpl("DRIVER_FRAGMENT_TAG",
                        DriverFragment.DriverFragmentNavigationControllerDelegate(null),
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
            }
        });
        return footer
    }

    companion object {
        /**
         * Keys under which callers put the trip id and tracking prefix into the arguments bundle
         * read in onCreate.
         */
        const val ARG_KEY__TRIP_ID__STRING = "ARG_KEY__TRIP_ID__STRING"
        const val ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING = "ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING"
    }
}
