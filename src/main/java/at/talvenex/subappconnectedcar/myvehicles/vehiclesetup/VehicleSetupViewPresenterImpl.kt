/*
 * Drives the vehicle-setup welcome screen. It lists the current user's connected vehicles whose
 * setup is not done as single-selection rows, lets the user pick one, and on the setup button
 * requests setup data for that vehicle's abonnement. While its view exists it receives
 * VehicleSetupEngineImpl callbacks, which it filters by abonnement id. After two seconds it closes
 * the loading dialog and either opens the terms fragment or shows an error dialog. The app bar
 * shows a dismiss button when any vehicle is already set up, and a menu button otherwise.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup

import android.content.Context
import android.os.Bundle
import android.view.View

import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclesetup.FetchVehicleSetupDataCallback
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsSingleSelectionItemView
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms.VehicleSetupTermsFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import javax.inject.Inject

class VehicleSetupViewPresenterImpl : MyVehicleViewPresenter<VehicleSetupWelcomeView>(), VehicleSetupViewPresenter, FetchVehicleSetupDataCallback {

    /**
     * Rows shown on screen, rebuilt by setupData(); their order is the row order and decides which
     * row drops its divider.
     */
    private val userNonSetupVehicles = mutableListOf<GsonUserResponse.Vehicle>()
    private var setupData: VehicleSetupData? = null
    /**
     * True once at least one vehicle has finished setup; updateAppBarButton uses it to choose
     * between the dismiss and menu buttons.
     */
    private var shouldShowDismissButton: Boolean = false

    override var appBarMenuButtonDelegate: VehicleSetupViewPresenter.AppBarMenuButtonDelegate? = null

    override var appBarDismissButtonDelegate: VehicleSetupViewPresenter.AppBarDismissButtonDelegate? = null

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        // Injection runs at construction so the lateinit fields are set before onViewCreated or
        // any callback reads them; reading them earlier would throw.
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * Every assignment, including one from a row click, recomputes the vehicle lists and runs
     * updateView again, which hands the view a freshly built set of rows.
     */
    override var vehicleId: Int?
        get() = super.vehicleId
        set(value) {
            super.vehicleId = value
            setupData()
            updateView()
        }

    override fun onViewCreated(view: VehicleSetupWelcomeView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pairs with unregister in onDestroyView, so responses are delivered to this presenter
        // between view creation and destruction.
        VehicleSetupEngineImpl.register(this)

        setupData()
        updateView()
    }

    override fun onDestroyView(view: VehicleSetupWelcomeView) {
        super.onDestroyView(view)
        VehicleSetupEngineImpl.unregister(this)
    }

    private fun setupData() {
        userNonSetupVehicles.clear()

        // With no current user the list is empty, so no rows are built and shouldShowDismissButton
        // ends up false.
        val userConnectedVehicles = UserEngine.getInstance().currentUser?.userConnectedVehicles ?: arrayListOf()

        val userSetupVehicles = mutableListOf<GsonUserResponse.Vehicle>()
        val userNotSetupVehicles = mutableListOf<GsonUserResponse.Vehicle>()

        // Vehicles whose mConnectedCar is null land in neither list. For example, with one
        // finished, one unfinished and one without a connected car, one row is shown and the
        // dismiss button appears.
        userConnectedVehicles.forEach { vehicle ->
            vehicle.mConnectedCar?.let { connectedCar ->
                if (connectedCar.isConnectedCarSetupDone) {
                    userSetupVehicles.add(vehicle)
                } else {
                    userNotSetupVehicles.add(vehicle)
                }
            }
        }

        // The field was cleared first, so repeated calls replace the rows instead of appending
        // duplicates.
        userNonSetupVehicles.addAll(userNotSetupVehicles)

        shouldShowDismissButton = userSetupVehicles.size > 0
    }

    private fun updateView() {
        updateAppBarButton()

        updateButtonTitle()

        getView()?.let { welcomeView ->
            val itemViewsMap = mutableMapOf<Int, SettingsSingleSelectionItemView>()
            if (userNonSetupVehicles.isNotEmpty()) {
                for (i in 0 until userNonSetupVehicles.size) {
                    val vehicle = userNonSetupVehicles[i]

                    val makeName = vehicle.make?.makeName ?: ""
                    val modelName = vehicle.carModel?.modelName ?: ""
                    val itemView = SettingsSingleSelectionItemView(welcomeView.context)

                    itemView.title = "$makeName $modelName"
                    // A row is checked only when a vehicle is selected and its identifier matches;
                    // with vehicleId null, isChecked is left at the item view's default.
                    val selectedVehicleId = vehicleId
                    if (selectedVehicleId != null) {
                        itemView.isChecked = selectedVehicleId == vehicle.identifier
                    }
                    // Shared by the row and its radio button. It selects the vehicle, then walks
                    // itemViewsMap so exactly the clicked identifier stays checked, and refreshes
                    // the button title.
                    val itemClick = View.OnClickListener {
                        vehicleId = vehicle.identifier
                        for (id in itemViewsMap.keys) {
                            val tempItemView = itemViewsMap[id]
                            if (id == vehicle.identifier) {
                                tempItemView?.isChecked = true
                            } else {
                                tempItemView?.isChecked = false
                            }
                        }
                        updateButtonTitle()
                    }
                    itemView.setOnClickListener(itemClick)
                    itemView.setOnRadioButtonClickListener(itemClick)

                    // Only the last row hides its divider; with three vehicles, rows 0 and 1 show
                    // one and row 2 does not.
                    if (i == userNonSetupVehicles.size - 1) {
                        itemView.setShowDivider(false)
                    } else {
                        itemView.setDividerColor(welcomeView.resources.getColor(R.color.smartconnect__settings_container_divider))
                        itemView.setShowDivider(true)
                    }
                    // Keyed by identifier, so two vehicles sharing an identifier keep only the
                    // later row.
                    itemViewsMap[vehicle.identifier] = itemView
                }
            }
            // Called even when there are no unfinished vehicles, passing an empty list.
            welcomeView.addVehicleItemViews(itemViewsMap.values.toList())
        }

        // Re-attached on every updateView, so the latest listener wins.
        getView()?.setOnButtonSetupClick(View.OnClickListener {
            requestSetupData()
        })
    }

    private fun updateAppBarButton() {
        if (shouldShowDismissButton) {
            getView()?.showDismissButton()

            getView()?.setOnWelcomeViewBarButtonClickListener(View.OnClickListener {
                appBarDismissButtonDelegate?.onDismissButtonClick()
            })
        } else {
            getView()?.showMenuButton()
            getView()?.setOnWelcomeViewBarButtonClickListener(View.OnClickListener {
                appBarMenuButtonDelegate?.onMenuButtonClick()
            })
        }
    }

    internal fun updateButtonTitle() {
        // The button reads as the formatted vehicle title followed by the setup-button resource
        // text, and changes whenever the selection changes.
        val vehicleTitle = SmartConnectUtils.getFormattedVehicleTitle(selectedVehicle?.make?.makeName, selectedVehicle?.carModel?.modelName)
        getView()?.let {
            it.setButtonTitle("$vehicleTitle ${applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_setup_button_right_title)}")
        }
    }

    private fun requestSetupData() {
        // Without a selected vehicle or an abonnementId nothing happens: no loading dialog and no
        // request.
        selectedVehicle?.let {
            it.connectedCar?.abonnementId?.let { abonnementId ->
                showLoadingDialog()
                VehicleSetupEngineImpl.fetchSetupData(VEHICLE_SETUP_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID, abonnementId)
            }
        }
    }

    private fun navigateToVehicleSetupTerms() {
        navigationController.setContentFragment(ContentFragmentInfoImpl(
            "sVehicleSetupTermsFragmentTag",
            VehicleSetupTermsFragment.VehicleSetupTermsFragmentNavigationControllerDelegate(setupData, vehicleId, selectedVehicle?.connectedCar?.abonnementId), true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
    }

    private fun showLoadingDialog() {
        // Not cancelable, so it stays until a callback dismisses it by the same tag; the current
        // button title is its message.
        val dialogFragment = SimpleDialogFragment.newInstance(null, getView()?.getButtonTitle(), true, true)
        dialogFragment.isCancelable = false
        navigationController.showDialogFragment(dialogFragment, VEHICLE_SETUP_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
    }

    private fun dismissLoadingDialog() {
        // Returns null when no dialog with this tag is showing, in which case nothing is
        // dismissed.
        val dialogFragment = navigationController.getDialogFragment(VEHICLE_SETUP_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
        dialogFragment?.dismiss()
    }

    private fun showErrorDialog(title: String?, errorMessage: String?) {
        val dialogFragment = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(dialogFragment, VEHICLE_SETUP_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG)
    }

    override fun success(requestId: String, abonnementId: String?, vehicleSetupData: VehicleSetupData) {
        // Ignore responses that belong to another vehicle than the selected one
        val currentCarIdSelected = selectedVehicle ?: return
        // Null compares equal to null, so a selected vehicle without an abonnementId accepts a
        // response whose abonnementId is also null.
        val currentCarIdAbonnementId = currentCarIdSelected.connectedCar?.abonnementId
        if (currentCarIdAbonnementId != abonnementId) return

        when (requestId) {
            VEHICLE_SETUP_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID -> {
                // Runs through the view's handler after 2000 ms; when getView() is null the block
                // is never posted.
                getView()?.postDelayed({
                    dismissLoadingDialog()
                    // Stored before navigating because navigateToVehicleSetupTerms passes
                    // setupData on to the terms delegate.
                    this.setupData = vehicleSetupData
                    if (this.setupData != null) {
                        navigateToVehicleSetupTerms()
                    } else {
                        showErrorDialog(getView()?.getButtonTitle(), applicationContext.resources.getString(R.string.smartconnect__unknown_error))
                    }
                }, 2000)
            }
        }
    }

    override fun failure(requestId: String, abonnementId: String?, error: Throwable?) {
        // Ignore responses that belong to another vehicle than the selected one
        val currentCarIdSelected = selectedVehicle ?: return
        val currentCarIdAbonnementId = currentCarIdSelected.connectedCar?.abonnementId
        if (currentCarIdAbonnementId != abonnementId) return

        when (requestId) {
            VEHICLE_SETUP_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID -> {
                getView()?.postDelayed({
                    dismissLoadingDialog()
                    // A null or blank localized message falls back to the generic unknown-error
                    // string.
                    val message = error?.localizedMessage?.takeIf { it.isNotBlank() }
                            ?: applicationContext.resources.getString(R.string.smartconnect__unknown_error)
                    // The title uses only the make name, so a missing make leaves a leading space
                    // before the resource text.
                    showErrorDialog("${selectedVehicle?.make?.makeName ?: ""} ${applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_setup_button_right_title)}", message)
                }, 2000)
            }
        }
    }

    /**
     * Always true; the welcome view supplies its own app-bar button through updateAppBarButton.
     */
    override fun shouldHideActionBar(): Boolean {
        return true
    }

    companion object {
        /**
         * Sent with fetchSetupData and matched in success and failure to pick the handling branch.
         */
        private const val VEHICLE_SETUP_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID = "VEHICLE_SETUP_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID"

        /**
         * The shared tag lets dismissLoadingDialog find the dialog that showLoadingDialog opened.
         */
        private const val VEHICLE_SETUP_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG = "VEHICLE_SETUP_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"

        private const val VEHICLE_SETUP_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG = "VEHICLE_SETUP_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
    }
}
