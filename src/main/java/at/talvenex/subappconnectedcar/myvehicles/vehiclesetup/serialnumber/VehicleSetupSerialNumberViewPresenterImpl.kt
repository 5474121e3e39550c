/*
 * Drives the serial number step of vehicle setup. When the view is created, it resets the
 * confirmation switch and the continue button, shows the stored device serial number, and wires
 * three listeners. The switch is what turns the continue button on. Continuing replaces the
 * content fragment with the fitment guide and passes on the same setup data and vehicle id. The
 * link listener opens an email app, using an address and subject taken from string resources.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import javax.inject.Inject

class VehicleSetupSerialNumberViewPresenterImpl(
        var vehicleSetupData: VehicleSetupData?,
        val vehicleId: Int
) : GenericViewPresenter<VehicleSetupSerialNumberView>() {

    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        // This fills both lateinit fields during construction; reading either one before this
        // injection would throw UninitializedPropertyAccessException.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: VehicleSetupSerialNumberView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }
    //region views management
    private fun updateView() {
        // Every updateView call starts from an unchecked switch and a disabled button, and only
        // the switch listener below turns the button back on.
        view?.setCheckedSwitchButton(false)
        view?.setEnableButton(false)
        vehicleSetupData?.let {
            // Nothing is set when the setup data or its serial number is null, so the view's
            // serial number field keeps whatever it already shows.
            it.deviceSerialNumber?.let {
                view?.setSerialNumber(it)
            }
        }
        view?.setOnContinueButtonClickListener(View.OnClickListener {navigateToFitmentGuideFragment()})
        view?.setOnLinkClickListener(View.OnClickListener {SmartConnectViewUtils.openEmailApp(applicationContext, applicationContext.getString(R.string.smartconnect__email_address) , applicationContext.getString(R.string.smartconnect__email_subject))})
        // The button's enabled state follows the switch's checked state on each change.
        view?.setOnSwitchButtonClickListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> view?.setEnableButton(isChecked) })
    }
    //endregion

    //region navigation
    private fun navigateToFitmentGuideFragment() {
        navigationController.setContentFragment(ContentFragmentInfoImpl("sFitmentGuideFragmentTag", FitmentGuideFragment.FitmentGuideFragmentNavigationControllerDelegate(false, vehicleSetupData, vehicleId), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
    }
    //endregion
}
