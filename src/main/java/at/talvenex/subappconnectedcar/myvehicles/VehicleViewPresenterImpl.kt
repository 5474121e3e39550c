/*
 * Binds one vehicle to a VehicleView and keeps the vehicle's state icon current. When the view is
 * created, the presenter registers itself as the callback of DeviceInformationEngineImpl. It then
 * reads the cached state for the vehicle's device id, renders the icon, make/model, number plate
 * and switch icon, wires the touch listeners and finally requests fresh device information. A
 * successful result for the matching device id re-reads the state, re-renders and notifies the
 * delegate. Registration lasts until onDestroyView.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.VehicleView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.actionsheets.VehicleStateActionSheet
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import java.util.Calendar

import javax.inject.Inject

class VehicleViewPresenterImpl(vehicle: GsonUserResponse.Vehicle?) : GenericViewPresenter<VehicleView>(), DeviceInformationEngine.FetchVehicleStateCallback {
    companion object {

        private const val sVehicleViewPresenterImplVehicleStateDialogTag = "sVehicleViewPresenterImplVehicleStateDialogTag"

        /**
         * Threshold in milliseconds separating a short press from a long one in the touch
         * listener.
         */
        private var MAX_CLICK_DURATION = 200
    }
    private var delegate: VehicleViewDelegate? = null

    @Inject
    lateinit var mApplicationContext: Context
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    private var vehicle : GsonUserResponse.Vehicle? = vehicle
    private val mAnalyticHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    init {
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * Cached state for the vehicle's device id; null when there is no vehicle, connected car or
     * device id, or when the engine has none.
     */
    private var vehicleState: VehicleState? = null
    /**
     * Written only on ACTION_UP, so it describes the most recent completed press until the next
     * release.
     */
    private var onLongClickOccurred: Boolean = false
    private var startClickTime: Long = 0
    override fun onViewCreated(view: VehicleView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before the fetch below ensures the callback is already in place when the
        // result arrives.
        DeviceInformationEngineImpl.register(this)
        // Must run before updateView so the first render uses the cached state rather than null.
        setupData()
        updateView()
        fetchVehicleState()
    }

   override fun onDestroyView(view: VehicleView) {
        super.onDestroyView(view)
        DeviceInformationEngineImpl.unregister(this)
    }

    /**
     * Issues the request only when vehicle, connected car and device id are all non-null;
     * otherwise it does nothing and no callback fires.
     */
    fun fetchVehicleState() {
        vehicle?.let { vehicle ->
            vehicle.connectedCar?.let { connectedCar ->
                connectedCar.deviceId?.let { deviceId ->
                    DeviceInformationEngineImpl.fetchDeviceInformation(deviceId)
                }
            }
        }
    }

    private fun setupData() {
        if (vehicle != null) {
            vehicleState = vehicle?.connectedCar?.deviceId?.let { deviceId ->
                DeviceInformationEngineImpl.getVehicleState(deviceId)
            }
        } else {
            // Reached only when vehicle is already null; the state is cleared so a previous
            // vehicle's icon data does not linger.
            vehicle = null
            vehicleState = null
        }
    }

    /**
     * Runs on view creation, on setVehicle and after each successful fetch, so the listeners are
     * set again every time.
     */
    private fun updateView() {
        updateVehicleStateView()
        updateVehicleInfoView()
        view?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                delegate?.onVehicleClick()
            }

        })
        view?.setOnStateIconClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                onVehicleStateClick()
            }

        })
        view?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                delegate?.onVehicleClick()
            }

        })
        view?.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                return delegate?.onVehicleLongClick() ?: false
            }
        })
        // Always returns false, so the touch is not consumed and the click and long-click
        // listeners still receive it.
        view?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startClickTime = Calendar.getInstance().timeInMillis
                    }
                    MotionEvent.ACTION_UP -> {
                        // Example: down at 1000 ms and up at 1150 ms gives 150 < 200, so the flag
                        // becomes false; up at 1300 ms gives 300, so it becomes true.
                        val clickDuration = Calendar.getInstance().timeInMillis - startClickTime
                        if (clickDuration < MAX_CLICK_DURATION) {
                            this@VehicleViewPresenterImpl.onLongClickOccurred = false
                        } else {
                            this@VehicleViewPresenterImpl.onLongClickOccurred = true
                        }
                    }
                }

                // After a long click, hide the focus of the vehicle position once the touch is released
                if (onLongClickOccurred && (event?.action == MotionEvent.ACTION_UP ||
                        event?.action == MotionEvent.ACTION_BUTTON_RELEASE ||
                        event?.action == MotionEvent.ACTION_CANCEL ||
                        event?.action == MotionEvent.ACTION_OUTSIDE ||
                        event?.action == MotionEvent.ACTION_POINTER_UP) && view != null) {
                    // Fires only after a press that lasted at least the threshold, on any
                    // release-type action, and only when the view is non-null.
                    delegate?.onHideFocusOfVehiclePosition(view)
                }
                return false
            }
        })

    }

    /**
     * Shows the vehicle status legend sheet under a fixed dialog tag and records the page view in
     * analytics.
     */
    private fun onVehicleStateClick() {
        val title = mApplicationContext.resources.getString(R.string.smartconnect__vehicle_status_title)
        val message = mApplicationContext.resources.getString(R.string.smartconnect__vehicle_status_legend_title)
        val vehicleStateActionSheet = VehicleStateActionSheet.newInstance(title, message)
        mNavigationController.showDialogFragment(vehicleStateActionSheet, sVehicleViewPresenterImplVehicleStateDialogTag)
        mAnalyticHelper.trackPageTripLogVehicleStateActionSheet()
    }

    private fun updateVehicleInfoView() {
        val brand = vehicle?.make?.makeName
        val model = vehicle?.carModel?.modelName
        val numberPlate = vehicle?.numberPlateString
        val makeModel =  SmartConnectUtils.getFormattedVehicleTitle(brand, model)
        // True only when the current user has more than one connected vehicle; a null user or null
        // list yields false.
        val isSwitchVehicle = UserEngine.getInstance().currentUser?.userConnectedVehicles?.let { it.size > 1} ?: false
        updateVehicleInfoView(makeModel, numberPlate, isSwitchVehicle)
    }

    private fun updateVehicleInfoView(makeModel: String, numberPlate: String?, isSwitchVehicle: Boolean) {
        view?.setMakeModel(makeModel)
        // A null plate clears the text and hides the field; any non-null plate, even an empty one,
        // is shown.
        numberPlate?.let {
            view?.setNumberPlate(it)
            view?.setNumberPlateVisibility(true)
        }?:run {
            view?.setNumberPlate("")
            view?.setNumberPlateVisibility(false)
        }
        view?.setSwitchIconVisibility(isSwitchVehicle)
    }

    /**
     * Re-renders from the engine's cached state only; no new fetch is started here.
     */
    fun setVehicle(vehicle: GsonUserResponse.Vehicle?) {
        this.vehicle = vehicle
        setupData()
        updateView()
    }
    fun setVehicleViewDelegate(delegate: VehicleViewDelegate){
        this.delegate = delegate

    }

    fun updateVehicleStateView() {
        // When the helper returns null, the view keeps whatever icon it showed before.
        VehicleHelper.getVehicleStateIcon(vehicleState)?.let { vehicleStateIcon ->
            view?.setVehicleStateIcon(vehicleStateIcon)
        }
    }

    override fun onFetchDeviceInformationSuccess(deviceId: String, deviceInformation: DeviceInformation) {
        val connectedCarDeviceId = vehicle?.connectedCar?.deviceId
        // Ensure the device id param is the same as the corresponding vehicle devive id
        if (connectedCarDeviceId == deviceId) {
            vehicleState = DeviceInformationEngineImpl.getVehicleState(deviceId)
            updateView()
            // Trigger vehicle state update
            delegate?.onVehicleStateUpdated()
        }
    }

    override fun onFetchDeviceInformationFailure(deviceId: String, error: Throwable?) {
        // vehicleState is unchanged on failure, so this only re-renders the icon from the cached
        // value.
        updateVehicleStateView()
    }
}
