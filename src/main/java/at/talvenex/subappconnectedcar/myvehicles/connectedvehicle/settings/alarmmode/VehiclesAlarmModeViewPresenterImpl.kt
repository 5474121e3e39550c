/*
 * Lists the current user's connected vehicles in one section of a StackContainerLayout, with a
 * switch on each row showing whether the alarm is active. Turning a switch shows a loading dialog
 * and calls ConnectedVehicleEngineImpl.enableAlarmMode. The result comes back through
 * AlarmModeCallback, which is registered in onViewCreated and unregistered in onDestroyView. On
 * success the user data is fetched again, the vehicles list is rebuilt and the rows are reloaded.
 * On failure the rows are rebound from the old data, which puts the switches back, and an error
 * dialog is shown.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.vehicle.AlarmModeCallback
import at.talvenex.subappconnectedcar.backend.vehicle.ConnectedVehicleEngineImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsItemViewWithSwitchButton
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.VehiclesAlarmModeFooterView

import java.lang.ref.WeakReference
import java.util.EnumSet

import javax.inject.Inject

import retrofit.RetrofitError

class VehiclesAlarmModeViewPresenterImpl : GenericViewPresenter<StackContainerLayout>(),
        VehiclesAlarmModeViewPresenter,
        StackViewDataSource, StackViewDelegate,
        AlarmModeCallback {

    /**
     * The lateinit fields are filled by the inject call in init, so they are set before any
     * lifecycle or dialog method reads them.
     */
    @Inject
    lateinit var navigationController: SharedNavigationController
    @Inject
    lateinit var applicationContext: Context

    /**
     * Backing data for every row: item index i shows vehicles[i], and the list is rebuilt only by
     * setupData.
     */
    private val vehicles: MutableList<GsonUserResponse.Vehicle> = mutableListOf()
    internal val mAnalyticsHelper: ConnectedCarAnalyticsHelper =
        AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    companion object {
        private const val VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG: String =
                "VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG"
        private const val VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_ERROR_DIALOG_TAG: String =
                "VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_ERROR_DIALOG_TAG"
    }

    // region init methods
    init {
        SmartConnectSubApp.appComponent.inject(this)
    }
    // endregion

    // region life cycle
    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before any toggle can happen means enableAlarmMode results reach this
        // presenter; the matching unregister is in onDestroyView.
        ConnectedVehicleEngineImpl.register(this)
        setupData()

        // Pull-to-refresh is turned off; the list changes only through setupData after an alarm
        // request finishes.
        view?.setSwipeRefreshEnabled(false)
        view?.setDelegate(this)
    }
    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageSettingsAlarmMode()
    }
    override fun onDestroyView(view: StackContainerLayout) {
        super.onDestroyView(view)
        ConnectedVehicleEngineImpl.unregister(this)
    }
    // endregion

    // region prepare methods
    private fun setupData() {
        // Clearing first makes repeated calls replace the data rather than append to it. With no
        // current user or a null vehicle list, the list stays empty and no rows are shown.
        vehicles.clear()
        UserEngine.getInstance().currentUser?.userConnectedVehicles?.apply {
            vehicles.addAll(this)
        }
    }

    private fun reloadContentView() {
        // Copies the presenter's current view into a local so one null check covers the call; with
        // no view attached nothing is reloaded.
        val view = view
        view?.reloadContentView()
    }
    // endregion

    // region view methods
    private fun topBottomSpace(parent: ViewGroup): View {
        // Full-width blank spacer whose height is the small settings margin, used as the header.
        val context = parent.context
        val view = View(context)
        val marginSpace: Int = view.resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                marginSpace)
        return view
    }
    // endregion

    // region section stack view data source
    override fun getNumberOfSections(): Int {
        // There is only one section, so itemIndex maps straight onto vehicles; three vehicles give
        // items 0 to 2.
        return 1
    }
    override fun getNumberOfItems(section: Int): Int {
        return vehicles.size
    }
    override fun getDataSource(): StackViewDataSource {
        // The presenter acts as both data source and delegate; it is set as the delegate in
        // onViewCreated.
        return this
    }
    override fun shouldShowHeaderView(): Boolean {
        return true
    }
    override fun onCreateHeaderView(parent: ViewGroup): View {
        return topBottomSpace(parent)
    }
    override fun shouldShowFooterView(): Boolean {
        return true
    }
    override fun onCreateFooterView(parent: ViewGroup): View {
        val context = parent.context
        return VehiclesAlarmModeFooterView(context)
    }
    override fun onCreateSectionView(parent: ViewGroup): View {
        // A plain empty View, since the single section needs no visible header of its own.
        return View(parent.context)
    }
    override fun onSectionViewCreated(view: View, s: Int) {}
    // endregion

    // region item stack view data source
    override fun getItemViewType(s: Int, i: Int): Int? {
        // Every row has the same type, so all rows are built by onCreateItemView as switch rows.
        return StackViewDelegate.VIEW_TYPE_ITEM
    }
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        val context = parent.context
        return SettingsItemViewWithSwitchButton(context)
    }
    override fun onItemViewCreated(view: View, viewType: Int, sectionIndex: Int, itemIndex: Int) {
        // getOrNull returns null when the index is past the end of the list, and the row is then
        // left unbound.
        val vehicle = vehicles.getOrNull(itemIndex)
        if (vehicle != null) {
            if (view is SettingsItemViewWithSwitchButton) {
                val buttonTitle = SmartConnectUtils.getFormattedVehicleTitle(vehicle.make?.makeName, vehicle.carModel?.modelName)
                view.setSwitchButtonTitle(buttonTitle)
                // detach the listener so restoring the state does not trigger a request
                view.setSwitchCheckedChangeListener(null)
                // If connectedCar or alarmActive is null, the switch shows as off.
                view.setChecked(vehicle.connectedCar?.alarmActive ?: false)
                view.setSwitchCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    val vin = vehicle.identifier
                    if (vin != null) {
                        // The loading dialog cannot be cancelled by the user and is dismissed only
                        // by the success or failure paths below.
                        showLoadingDialog()
                        ConnectedVehicleEngineImpl.enableAlarmMode(vin, isChecked)
                        if (isChecked) {
                            // Analytics records the new switch state as "On" or "Off".
                            mAnalyticsHelper.trackEventSettingsAlarmMode("On")
                        } else {
                            mAnalyticsHelper.trackEventSettingsAlarmMode("Off")
                        }
                    }

                }
            }
        }

    }
    // endregion

    class FetchUserDataCallback(val presenter: WeakReference<VehiclesAlarmModeViewPresenterImpl>) : User.UserBasicCallback {
        override fun success() {
            presenter.get()?.dismissLoadingDialog()
            // Rebuilds vehicles from the refreshed user before reloading, so the switches show the
            // state that is now stored.
            presenter.get()?.setupData()
            presenter.get()?.reloadContentView()
        }
        override fun failure(error: RetrofitError?) {
            presenter.get()?.dismissLoadingDialog()
            // setupData is not called here, so the rows rebind from the previous vehicles and the
            // switch goes back to its stored state.
            presenter.get()?.reloadContentView()
            presenter.get()?.showErrorDialog(error)
        }
    }

    // region alarm mode callback
    override fun onEnableAlarmModeSuccess(vehicleId: Int, enabled: Boolean) {
        val callback = FetchUserDataCallback(WeakReference(this))
        // vehicleId and enabled are not used; every UserUpdateOptions value is refetched. If there
        // is no current user, nothing is fetched.
        UserEngine.getInstance().currentUser?.fetchUserData(EnumSet.allOf(User.UserUpdateOptions::class.java), callback)
    }
    override fun onEnableAlarmModeFailure(vehicleId: Int, error: Throwable?) {
        // Dismissing first, then reloading, then showing the error lets the error dialog appear
        // over rows that already show the stored state again.
        dismissLoadingDialog()
        reloadContentView()
        showErrorDialog(error)
    }
    // endregion

    // region dialogs methods
    internal fun showLoadingDialog() {
        val loadingMessage: String = applicationContext.resources.getString(R.string.smartconnect__settings_alarm_mode_loading)
        val simpleDialogFragment: SimpleDialogFragment = SimpleDialogFragment.newInstance(null, loadingMessage, true, true)
        simpleDialogFragment.isCancelable = false
        navigationController.showDialogFragment(simpleDialogFragment, VehiclesAlarmModeViewPresenterImpl.VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG)
    }
    private fun dismissLoadingDialog() {
        // Looked up by the same tag used in showLoadingDialog; if no such dialog is shown, nothing
        // happens.
        val dialogFragment = navigationController.getDialogFragment(VehiclesAlarmModeViewPresenterImpl.VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG)
        dialogFragment?.dismiss()
    }
    private fun showErrorDialog(error: Throwable?) {
        val errorTitle: String = applicationContext.resources.getString(R.string.smartconnect__settings_alarm_mode)
        var errorMessage: String? = null
        // The message falls back to the unknown-error string when the error is null or its
        // localizedMessage is null or blank. For example, an exception whose message is " " shows
        // the unknown-error text.
        if (error != null) {
            errorMessage = error.localizedMessage
            if (errorMessage.isNullOrBlank()) {
                errorMessage = applicationContext.resources?.getString(R.string.cc_unknown_error_title)
            }
        }
        if (errorMessage == null) {
            errorMessage = applicationContext.resources?.getString(R.string.cc_unknown_error_title)
        }
        val simpleDialogFragment: SimpleDialogFragment = SimpleDialogFragment.newInstance(errorTitle, errorMessage, false, false)
        navigationController.showDialogFragment(simpleDialogFragment, VehiclesAlarmModeViewPresenterImpl.VEHICLES_ALARM_MODE_VIEW_PRESENTER_IMPL_ERROR_DIALOG_TAG)
    }
    // endregion

}
