/*
 * Builds and drives a single-section settings list that shows one vehicle's connected-device
 * details and opens its fitment guide. The constructor looks up the vehicle and fills
 * vehicleInformation. onViewCreated registers with the device and setup engines and requests fresh
 * device data; those callbacks rebuild the rows through setUpData and reload the view. As its own
 * StackViewDataSource, the class maps each row to a detail view, and the last row is always the
 * fitment guide. Tapping that row shows a loading dialog and fetches setup data: success navigates
 * to the guide, failure shows an error dialog.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.helper.IntentHelper
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.FetchVehicleSetupDataCallback
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.InformationFooterItemView
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import javax.inject.Inject

/**
 * Acts as the list's data source and as listener for both engines. It only receives engine
 * callbacks between onViewCreated and onDestroyView.
 */
class VehicleInformationViewPresenterImpl(title: String?, vehicleId: Int) : GenericViewPresenter<StackContainerLayout>(), VehicleInformationViewPresenter, DeviceInformationEngine.FetchVehicleStateCallback, FetchVehicleSetupDataCallback {

    @Inject
    lateinit var navigationController: SharedNavigationController

    @Inject
    lateinit var applicationContext: Context

    /**
     * Starts as the passed title. After the first setUpData it is never null: it holds either the
     * passed title or the make and model text.
     */
    private var title: String? = title
    /**
     * Null when there is no current user or no vehicle with the given id. Then every detail row
     * shows "-" and neither fetch is ever started.
     */
    private var vehicle: GsonUserResponse.Vehicle? = null
    /**
     * Rows as title and subtitle, rebuilt from scratch on each setUpData: 6 rows without the
     * vehicle row or 7 with it. The fitment guide row is always last and has a null subtitle.
     */
    private val vehicleInformation: ArrayList<Pair<String, String?>> = ArrayList()
    private var vehicleState: VehicleState? = null
    /**
     * Copy of the connection status row, used in onItemViewCreated to find that row by Pair value
     * equality and tint its subtitle.
     */
    private var vehicleStateInfo: Pair<String, String>? = null
    /**
     * Last device details read from DeviceInformationEngineImpl for this vehicle's device. Its
     * status picks both the status text and the status color.
     */
    private var deviceInformation: DeviceInformation? = null

    /**
     * Looked up once from the AnalyticsManager singleton and cast; used for the page and event
     * tracking calls below.
     */
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper =  AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    init {
        // Injection must run first, because setUpData reads applicationContext, a lateinit field
        // that throws if read before it is set.
        SmartConnectSubApp.appComponent.inject(this)
        vehicle = UserEngine.getInstance().currentUser?.getVehicleById(vehicleId)
        setUpData()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // Tracks the page on every onBecameVisible call, not only when the view is first created.
        mAnalyticsHelper.trackPageSettingsInformationVehicleDetails()
    }

    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners are registered before requestVehicleState so the fetch result can reach
        // this presenter; onDestroyView removes them again.
        DeviceInformationEngineImpl.register(this)
        VehicleSetupEngineImpl.register(this)
        view?.setSwipeRefreshEnabled(false)
        view?.setDelegate(this)
        requestVehicleState()
    }

    override fun onDestroyView(view: StackContainerLayout) {
        super.onDestroyView(view)
        DeviceInformationEngineImpl.unregister(this)
        VehicleSetupEngineImpl.unregister(this)
    }

    override fun getTitle(): String? {
        return title
    }

    /**
     * Rebuilds the rows and settles the title. Called from init and from both device information
     * callbacks.
     */
    private fun setUpData() {
        var vehicleName = vehicle?.make?.makeName + " " + vehicle?.carModel?.modelName
        // Without a passed title, the call from init takes the else branch and stores the make
        // and model as title. Later calls find it set and add the vehicle row at the top.
        if (title != null) {
            setupVehicleInformation(vehicleName)
            vehicleName = title ?: run {
                setupVehicleInformation(null)
                vehicleName
            }
        } else {
            setupVehicleInformation(null)
        }
        title = vehicleName
    }

    /**
     * Derives every row from vehicle and the engine's stored device information. Example: status
     * "active" gives the connected text, "inactive" or any other non-null status gives the
     * disconnected text, and no device information gives "-".
     */
    private fun setupVehicleInformation(vehicleTitle: String?) {
        vehicleInformation.clear()
        if (vehicleTitle != null) {
            val name = applicationContext.resources.getString(R.string.smartconnect__settings_vehicle)
            vehicleInformation.add(Pair(name, vehicleTitle))
        }
        // Reads the engine directly by device id; stays null when the vehicle, its connected car
        // or its device id is missing.
        deviceInformation = vehicle?.connectedCar?.deviceId?.let { DeviceInformationEngineImpl.getDeviceInformation(it) }
        val heading = applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_connection_status)
        val state = when(deviceInformation?.status) {
            null -> {
                "-"
            }
            "active" -> {
                applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_dongle_connected)
            }
            else -> {
                applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_dongle_disconnected)
            }
        }
        vehicleInformation.add(Pair(heading, state))
        vehicleStateInfo = Pair(heading, state)
        vehicleInformation.add(Pair(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_serial_number), deviceInformation?.deviceSerialNumber ?: "-"))
        vehicleInformation.add(Pair(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_firmware_version), deviceInformation?.firmwareVersion ?: "-"))
        // Dates are formatted only when present; a missing first connection or last transmission
        // shows "-".
        vehicleInformation.add(Pair(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_first_connection), deviceInformation?.firstConnection?.let { SmartConnectUtils.getDayMonthYearFormatted(it) } ?: "-"))
        vehicleInformation.add(Pair(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_last_communication), deviceInformation?.lastTransmissionAt?.let { SmartConnectUtils.getDayMonthYearFormatted(it) } ?: "-"))
        // Must stay last, because getItemViewType treats the final index as the fitment guide row.
        vehicleInformation.add((Pair(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_fitment_guide), null)))
    }

    /**
     * The result arrives through onFetchDeviceInformationSuccess or
     * onFetchDeviceInformationFailure. Nothing is requested without a device id.
     */
    private fun requestVehicleState() {
        vehicle?.connectedCar?.deviceId?.let {
            DeviceInformationEngineImpl.fetchDeviceInformation(it)
        }
    }

    /**
     * The loading dialog is shown only when a fetch actually starts. It is dismissed by success or
     * failure once the request id and abonnementId match.
     */
    private fun fetchVehicleSetupData() {
        vehicle?.connectedCar?.abonnementId?.let {
            showLoadingDialog()
            VehicleSetupEngineImpl.fetchSetupData(VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID, it)
        }
    }

    private fun showLoadingDialog() {
        val simpleDialog = SimpleDialogFragment.newInstance(null, applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_fitment_guide), true, true)
        // Not cancelable, so it stays up until a matching callback dismisses it by tag.
        simpleDialog.isCancelable = false
        navigationController.showDialogFragment(simpleDialog, VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
    }

    private fun dismissLoadingDialog() {
        // Finds the dialog by the same tag used in showLoadingDialog; nothing is dismissed if no
        // dialog has that tag.
        navigationController.getDialogFragment(VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)?.dismiss()
    }

    private fun showErrorDialog(title: String, errorMessage: String) {
        val simpleDialog = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(simpleDialog, VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG)
    }

    override fun getNumberOfSections(): Int {
        return NUMBER_OF_SECTIONS
    }

    override fun getNumberOfItems(section: Int): Int {
        // Ignores section because NUMBER_OF_SECTIONS is 1.
        return vehicleInformation.size
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * Blank spacer whose height comes from the content top/bottom space dimension.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        val headerView = View(parent.context)
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt())
        return headerView
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun onSectionViewCreated(view: View, section: Int) {

    }

    /**
     * Example: with a passed title there are 7 rows, so item 6 is the fitment guide and items 0 to
     * 5 are default rows. Without one there are 6 rows and item 5 is the guide.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        return if (vehicleInformation.size > 0 && item == vehicleInformation.size - 1) {
            VIEW_TYPE_FITMENT_GUIDE
        } else VIEW_TYPE_DEFAULT_ITEM
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            VIEW_TYPE_DEFAULT_ITEM -> {
                InformationDetailItemView(parent.context)
            }
            VIEW_TYPE_FITMENT_GUIDE -> {
                InformationDetailLastItemView(parent.context)
            }
            else -> {
                // Fallback for any view type other than the two that getItemViewType returns.
                View(parent.context)
            }
        }
    }

    /**
     * The safe casts skip binding when the view is not of the expected class.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        val data = vehicleInformation[item]
        when(viewType) {
            VIEW_TYPE_DEFAULT_ITEM -> {
                (view as? InformationDetailItemView)?.let {
                    it.setTitle(data.first)
                    it.setSubtitle(data.second)
                    // Matches on both heading and state text, so the status row is found wherever
                    // it sits in the list.
                    if (vehicleStateInfo == data) {
                        // Only "inactive" gets the error color. Any other non-null status that is
                        // not "active" shows the disconnected text in the default color.
                        val color = when(deviceInformation?.status) {
                            null -> {
                                applicationContext.resources.getColor(R.color.smartconnect__settings_textview_color)
                            }
                            "inactive" -> {
                                applicationContext.resources.getColor(R.color.smartconnect__error_indicator_color)
                            }
                            "active" -> {
                                applicationContext.resources.getColor(R.color.smartconnect__vehicle_state_connected_color)
                            }
                            else -> {
                                applicationContext.resources.getColor(R.color.smartconnect__settings_textview_color)
                            }
                        }
                        it.setSubtitleTextColor(color)
                    }
                }
            }
            VIEW_TYPE_FITMENT_GUIDE -> {
                (view as? InformationDetailLastItemView)?.let {
                    it.setTitle(data.first)
                    // The listener is set each time the row is bound, and every tap starts
                    // fetchVehicleSetupData again.
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            fetchVehicleSetupData()
                        }

                    })
                }
            }
        }
    }

    override fun shouldShowFooterView(): Boolean {
        return true
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        val footerView = InformationFooterItemView(parent.context)
        footerView.onOpenWebClick(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mAnalyticsHelper.trackEventOpenWebLink()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.autoclub.example/smartconnect"));
                // Required because startActivity is called on the application context rather than
                // on an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Starts the activity only when IntentHelper reports a handler. Otherwise the tap
                // only records the analytics event.
                if (IntentHelper.canResolveIntent(applicationContext.packageManager, intent)) {
                    applicationContext.startActivity(intent)
                }
            }

        })
        return footerView
    }


    /**
     * Ignores results for other devices. The passed deviceInformation is not used directly, since
     * setUpData reads the engine again.
     */
    override fun onFetchDeviceInformationSuccess(deviceId: String, deviceInformation: DeviceInformation) {
        if (vehicle?.connectedCar?.deviceId == deviceId) {
            setUpData()
            view?.reloadContentView()
        }
    }

    override fun onFetchDeviceInformationFailure(vehicleId: String, error: Throwable?) {
        // This rebuilds the list from whatever the engine returns now and asks the view to
        // reload.
        setUpData()
        view?.reloadContentView()
    }

    override fun success(requestId: String, abonnementId: String?, vehicleSetupData: VehicleSetupData) {
        // Both checks must pass before the dialog is dismissed: the abonnementId must equal this
        // vehicle's (null matches null), and the request id must be this presenter's.
        if (vehicle?.connectedCar?.abonnementId != abonnementId) return
        if (requestId != VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID) return
        dismissLoadingDialog()

        //show the fitment guide fragment
        val navDelegate = FitmentGuideFragment.FitmentGuideFragmentNavigationControllerDelegate(true, vehicleSetupData, vehicle?.identifier)
        // Pushes the guide with a slide-in animation; the delegate receives the setup data and the
        // vehicle's identifier.
        navigationController.setContentFragment(ContentFragmentInfoImpl("sFitmentGuideFragmentTag", navDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))

        mAnalyticsHelper.trackEventSettingsOpenFitmentGuide()
    }

    override fun failure(requestId: String, abonnementId: String?, error: Throwable?) {
        if (vehicle?.connectedCar?.abonnementId != abonnementId) return
        if (requestId != VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID) return
        dismissLoadingDialog()
        // Uses the error's localized message when it is non-blank. A null error, a null message or
        // a blank message falls back to the unknown-error string.
        val errorMessage =  if (error?.localizedMessage != null && error?.localizedMessage.isNullOrBlank().not()) {
            error?.localizedMessage
        } else {
            applicationContext.resources.getString(R.string.smartconnect__unknown_error)
        }

        // The dialog title reuses the fitment guide label, and toString turns the nullable message
        // into a String.
        showErrorDialog(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_fitment_guide), errorMessage.toString())
    }

    companion object {
        /**
         * Only one section is used, and getNumberOfItems returns the full list for it.
         */
        private const val NUMBER_OF_SECTIONS = 1
        /**
         * Tags identify dialogs in the navigation controller, so dismissLoadingDialog can find the
         * loading dialog again.
         */
        private const val VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG = "VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        private const val VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG  = "VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        /**
         * View types chosen by getItemViewType and switched on in onCreateItemView and
         * onItemViewCreated.
         */
        private const val VIEW_TYPE_DEFAULT_ITEM = 1
        private const val VIEW_TYPE_FITMENT_GUIDE = 2
        /**
         * Sent with each setup fetch and checked in success and failure, so results for other
         * requests are ignored.
         */
        private const val VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID = "VEHICLE_INFORMATION_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID"
    }
}
