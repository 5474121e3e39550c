/*
 * Drives the terms-and-conditions step of vehicle setup. The switch gates the continue button, and
 * continue sends the acceptance for the abonnement id to VehicleSetupEngineImpl behind a
 * non-cancelable loading dialog. The engine answers through success or failure. The presenter
 * registers with the engine when its view is created and unregisters when the view is destroyed.
 * On success it moves on to the serial-number step, and on failure it shows an error dialog. Both
 * dialogs are found again by the tag constants in the companion object.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclesetup.UpdateTermsAndConditionsCallback
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber.VehicleSetupSerialNumberFragment

import javax.inject.Inject

/**
 * vehicleSetupData and vehicleId are only passed on to the serial-number step, while abonnementId
 * is both sent with the request and used to filter engine callbacks.
 */
class VehicleSetupTermsViewPresenterImpl(var vehicleSetupData: VehicleSetupData?, val vehicleId: Int?, val abonnementId: String?) : GenericViewPresenter<VehicleSetupTermsView>(), UpdateTermsAndConditionsCallback {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        // Injection runs at construction, so applicationContext and navigationController are set
        // before any lifecycle method reads them; reading a lateinit before injection would throw.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: VehicleSetupTermsView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration lets the engine deliver success and failure to this presenter; it is paired
        // with unregister in onDestroyView.
        VehicleSetupEngineImpl.register(this)

        updateView()
    }

    override fun onDestroyView(view: VehicleSetupTermsView) {
        super.onDestroyView(view)

        VehicleSetupEngineImpl.unregister(this)
    }


    private fun updateView() {
        // Each time the view is created, the button starts disabled and the switch unchecked, so
        // the user must turn the switch on again; the switch listener then keeps the button's
        // enabled state equal to the switch state.
        view?.enableButton(false)
        view?.setCheckedSwitchButton(false)
        view?.setOnSwitchButtonClickListener { _, isChecked: Boolean ->
            view!!.enableButton(isChecked)
        }
        view?.setOnContinueButtonClickListener {
            requestTermsAccepted()
        }
        view?.setOnLinkClickListener {
            // The terms URL comes from string resources and opens in whatever app handles
            // ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
            // the application context, not from an Activity.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(applicationContext.getString(R.string.smartconnect__vehicle_setup_terms_and_conditions_url)))
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(browserIntent)
        }
    }


    private fun requestTermsAccepted() {
        // With a null abonnementId, continue does nothing: no dialog is shown and no request is
        // sent.
        abonnementId?.let {
            showLoadingDialog()
            VehicleSetupEngineImpl.updateTermsAndConditions(it)
        }
    }


    private fun navigateToVehicleSetupSerialNumber() {

        navigationController.setContentFragment(
                ContentFragmentInfoImpl(
                        "sVehicleSetupSerialNumberFragmentTag",
                        VehicleSetupSerialNumberFragment.VehicleSetupSerialNumberFragmentNavigationControllerDelegate(vehicleSetupData, vehicleId),
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        )
    }

    private fun showLoadingDialog() {
        val loadingDialog = SimpleDialogFragment.newInstance(
                null,
                applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_accept_terms_and_conditions_title),
                true,
                true
        )
        // The user cannot close the dialog while the request runs; only dismissLoadingDialog
        // closes it.
        loadingDialog.isCancelable = false

        navigationController.showDialogFragment(loadingDialog, sVehicleSetupTermsViewPresenterImplLoadingDialogTag)
    }

    private fun dismissLoadingDialog() {
        // Looks the dialog up by the same tag showLoadingDialog used, and does nothing if no
        // dialog with that tag is shown.
        navigationController.getDialogFragment(sVehicleSetupTermsViewPresenterImplLoadingDialogTag)?.dismiss()
    }

    private fun showErrorDialog(title: String, errorMessage: String) {

        val errorDialog = SimpleDialogFragment.newInstance(
                title,
                errorMessage,
                false,
                false
        )
        navigationController.showDialogFragment(errorDialog, sVehicleSetupTermsViewPresenterImplErrorDialogTag)
    }


    override fun success(abonnementId: String?) {

        // Callbacks carry the abonnement id of the request they answer, and any other id is
        // ignored. For example, a presenter for "A" that receives success("B") returns without
        // dismissing its dialog or navigating.
        if (this.abonnementId != abonnementId) {
            return
        }

        dismissLoadingDialog()

        navigateToVehicleSetupSerialNumber()
    }

    override fun failure(abonnementId: String?, error: Throwable?) {

        if (this.abonnementId != abonnementId) {
            return
        }

        dismissLoadingDialog()

        // The error's localized message is used when it is non-blank; a null error or a blank
        // message falls back to the unknown-error string.
        val errorMsg: String =
                if (!error?.localizedMessage.isNullOrBlank()) {
                    error?.localizedMessage.toString()
                } else {
                    applicationContext.resources.getString(R.string.smartconnect__unknown_error)
                }

        showErrorDialog(applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_accept_terms_and_conditions_title),
                errorMsg)
    }

    companion object {

        private const val sVehicleSetupTermsViewPresenterImplErrorDialogTag = "VEHICLE_SETUP_TERMS_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        private const val sVehicleSetupTermsViewPresenterImplLoadingDialogTag = "VEHICLE_SETUP_TERMS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
    }

}
