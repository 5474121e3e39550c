/*
 * Presenter for the vehicle setup done screen. On construction it injects its dependencies and
 * looks up the current user's vehicle by id. When the view is created it formats the vehicle's
 * make and model into a resource string, styles a leading part bold black and the part after it
 * gray, and wires the setup button. A click returns the content area to the sub-app's entry
 * fragment, but only when a vehicle id was given. Injection in init has to come before updateView,
 * which reads both lateinit fields.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import javax.inject.Inject

class VehicleSetupDoneViewPresenterImpl(val vehicleId: Int?) : GenericViewPresenter<VehicleSetupDoneView>() {

    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var navigationController: SharedNavigationController
    private var currentVehicle: GsonUserResponse.Vehicle? = null

    init {
        // This must run before any use of applicationContext or navigationController, because
        // reading an unset lateinit property throws.
        SmartConnectSubApp.appComponent.inject(this)

        val currentUser: User? = UserEngine.getInstance().currentUser
        // The lookup happens once, so the screen keeps the vehicle captured here. With no current
        // user, currentVehicle stays null and the name becomes a single space.
        currentVehicle = currentUser?.getVehicleById(vehicleId)
    }
    
    override fun onViewCreated(view: VehicleSetupDoneView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is filled each time one is created, always from the vehicle captured at
        // construction.
        updateView()
    }

    private fun updateView() {
        // A missing make or model is appended as an empty string.
        val vehicleNameWithModel = StringBuilder().append(currentVehicle?.make?.makeName.orEmpty()).append(" ").append(currentVehicle?.carModel?.modelName.orEmpty()).toString()

        val factPrefix = applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_done_first_description)
        val firstDescription = String.format(factPrefix, vehicleNameWithModel)
        val firstDescriptionSpannable = SpannableString(firstDescription)
        val start1 = 0
        // 59: length of the fixed text in the highlighted part
        val end1 = minOf(start1 + 59 + vehicleNameWithModel.length, firstDescriptionSpannable.length)
        // Bold black covers [0, end1). For "VW Golf" (7 chars), end1 = 66, so characters 0 to 65;
        // end1 is limited to the length of the formatted text.
        firstDescriptionSpannable.setSpan(StyleSpan(Typeface.BOLD), start1, end1, 0)
        firstDescriptionSpannable.setSpan(ForegroundColorSpan(
                applicationContext.resources.getColor(R.color.smartconnect__text_color_black)), start1, end1, 0);
        val grayTextColor = applicationContext.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)
        // Gray starts at end1 + 1, so the one character at end1 gets neither span. For "VW Golf",
        // gray runs from index 67 to the end. When end1 reaches the text length, both bounds equal
        // the length and the span covers nothing.
        firstDescriptionSpannable.setSpan(ForegroundColorSpan(grayTextColor), minOf(end1 + 1, firstDescriptionSpannable.length), firstDescriptionSpannable.length, 0)

        // If no view is attached, nothing is set.
        view?.setFirstDescription(firstDescriptionSpannable)

        view?.setOnSetupButtonClickListener(View.OnClickListener { v ->  
            navigateToMyVehicleFragment()
        })
    }

    private fun navigateToMyVehicleFragment() {
        // With a null vehicleId the button click does nothing.
        if (vehicleId != null) {
            navigationController.setContentFragment(SmartConnectSubApp.entryPointContentFragment);
        }
    }
}
