/*
 * Shows a vehicle fitment guide and lets the user confirm that setup is done. When the view is
 * created, the presenter fills it with a wireframe image, one styled view per installation step
 * and an optional note. It also wires a switch that enables the continue button. Pressing continue
 * shows a loading dialog and asks VehicleSetupEngineImpl to mark the vehicle's setup done, and the
 * engine answers through success or failure. On success the current user's data is refetched, a
 * state-change event is posted and navigation moves to the setup-done screen; every failure path
 * dismisses the loader and shows an error dialog.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.CompoundButton

import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclesetup.SetupDoneCallback
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.FitmentGuide
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.ZoomImageViewWithPagerDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone.VehicleSetupDoneFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import java.util.EnumSet

import javax.inject.Inject

import retrofit.RetrofitError

/**
 * A null vehicleId turns the continue action into a no-op and makes both engine callbacks return
 * early; a null fitmentGuide leaves the image and steps unset and clears the note.
 */
class FitmentGuideViewPresenterImpl(
    val isVehicleSetupDone: Boolean?,
    var fitmentGuide: FitmentGuide?,
    val vehicleId: Int?
) : GenericViewPresenter<FitmentGuideView>(), SetupDoneCallback {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        // Injection runs at construction, so applicationContext and navigationController are set
        // before onViewCreated and every other method read them.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: FitmentGuideView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration lets the engine deliver success and failure to this presenter; it is undone
        // in onDestroyView, so results that arrive after the view is gone are not delivered here.
        VehicleSetupEngineImpl.register(this)

        updateView()
    }

    override fun onDestroyView(view: FitmentGuideView) {
        super.onDestroyView(view)

        VehicleSetupEngineImpl.unregister(this)
    }

    private fun updateView() {

        // The button starts disabled and is enabled only through the switch listener set at the
        // end of this method.
        view?.setEnableContinueButton(false)

        // Every image click listener captures this same list, so by the time a user can click it
        // holds the wireframe URL first, then each step image in order. With a wireframe and two
        // steps it holds three URLs, and tapping the second step opens the pager on its URL.
        val mediaUrlList = mutableListOf<String>()

        // images
        fitmentGuide?.socketWireframeImage?.let { imageUrl ->
            view?.setWireFrameImage(imageUrl)
            mediaUrlList.add(imageUrl)
            view?.setOnWireFrameImageClickListener(View.OnClickListener {
                showZoomedImages(mediaUrlList, imageUrl)
            })
        }

        val installationStepViews = mutableListOf<InstallationStepView>()
        fitmentGuide?.installationSteps?.let {
            if (it.isNotEmpty()) {
                it.forEach { step ->
                    mediaUrlList.add(step.image)

                    val stepView = InstallationStepView(applicationContext)
                    // The colon is part of the title, so the title span covers it. For the title
                    // "Step 1" and the text "Insert plug", the title becomes "Step 1:" with length
                    // 7. Bold and black cover indices 0 to 7, and gray starts at 8, which skips
                    // the joining space.
                    val title = step.title + ":"
                    val titleAndText = title + " " + step.text
                    val spannableTitleAndStep = SpannableString(titleAndText)
                    spannableTitleAndStep.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
                    spannableTitleAndStep.setSpan(ForegroundColorSpan(applicationContext.resources.getColor(R.color.smartconnect__vehicle_setup_fitment_guide_text_color_black)), 0, title.length, 0)
                    spannableTitleAndStep.setSpan(ForegroundColorSpan(applicationContext.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), title.length + 1, spannableTitleAndStep.length, 0)
                    stepView.setInstallationStepDescription(spannableTitleAndStep)
                    stepView.setInstallationStepImage(step.image)
                    stepView.setOnImageClickListener(View.OnClickListener {
                        showZoomedImages(mediaUrlList, step.image)
                    })

                    installationStepViews.add(stepView)
                }

                // Step views are handed over in one batch, and only when the guide has at least
                // one step.
                view?.let {
                    it.addInstallationStepsViews(installationStepViews)
                }
            }
        }


        // The view receives null when either the guide or its notes are missing; otherwise the
        // note is built with the same bold title and gray body split as the steps, using a fixed
        // title string.
        fitmentGuide?.let {
            it.installationNotes?.let {
                val title = applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_serial_num_note_title) + ":"
                val titleAndText = title + " " + it
                val spannableTitleAndStep = SpannableString(titleAndText)
                spannableTitleAndStep.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
                spannableTitleAndStep.setSpan(ForegroundColorSpan(applicationContext.resources.getColor(R.color.smartconnect__text_color_black)), 0, title.length, 0)
                spannableTitleAndStep.setSpan(ForegroundColorSpan(applicationContext.resources.getColor(R.color.smartconnect__vehicle_setup_gray_text_color)), title.length + 1, spannableTitleAndStep.length, 0)
                view?.setNote(spannableTitleAndStep)
            } ?: kotlin.run {
                view?.setNote(null)
            }
        } ?: kotlin.run {
            view?.setNote(null)
        }

        // The link opens an email app prefilled with the address and subject from resources, not
        // from the guide.
        view?.setOnLinkClickListener(View.OnClickListener {
            val emailTo: String = applicationContext.getString(R.string.smartconnect__email_address)
            val emailSubject: String = applicationContext.getString(R.string.smartconnect__email_subject)

            SmartConnectViewUtils.openEmailApp(applicationContext, emailTo, emailSubject)
        })

        // setup done button
        isVehicleSetupDone?.let {
            // With isVehicleSetupDone true, the button and the switch are hidden; with null, their
            // visibility is left as the view had it.
            view?.setButtonVisibility(!it)
            view?.setSwitchContainerVisibility(!it)
        }

        view?.setOnSwitchChangedListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            view?.setEnableContinueButton(isChecked)
        })

        // This is the only path into vehicleSetupDoneRequest.
        view?.setOnContinueButtonClickListener(View.OnClickListener { vehicleSetupDoneRequest() })
    }

    private fun showZoomedImages(images: List<String>, selectedImage: String) {
        val dialogFragment = ZoomImageViewWithPagerDialogFragment()
        // selectedImage tells the pager which of the shared URLs to open first.
        dialogFragment.setUrls(images, selectedImage)
        navigationController.showDialogFragment(dialogFragment, FITMENT_GUIDE_VIEW_PRESENTER_IMPL__ZOOM_IMAGE_PAGER_DIALOG_FRAGMENT_TAG)
    }

    private fun vehicleSetupDoneRequest() {
        // Without a vehicleId, no loader appears and no request is sent.
        vehicleId?.let {
            showLoadingDialog()
            VehicleSetupEngineImpl.setupDone(it)
        }
    }

    private fun navigateToSetupDoneFragment() {
        // This runs only after the user data refetch succeeds, and it passes the same vehicleId on
        // to the next screen.
        navigationController.setContentFragment(
                ContentFragmentInfoImpl(
                        "sVehicleSetupDoneFragmentTag",
                        VehicleSetupDoneFragment.VehicleSetupDoneFragmentNavigationController(vehicleId),
                        true,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
    }

    private fun showLoadingDialog() {
        val loadingDialog = SimpleDialogFragment.newInstance(null, applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_switch_button_title), true, true)
        // The loader cannot be cancelled by the user; it goes away only through
        // dismissLoadingDialog, which finds it by the same tag.
        loadingDialog.isCancelable = false
        navigationController.showDialogFragment(loadingDialog, FITMENT_GUIDE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
    }

    private fun dismissLoadingDialog() {
        // If no dialog with the loading tag is showing, this does nothing, so callers may call it
        // freely.
        navigationController.getDialogFragment(FITMENT_GUIDE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)?.let {
            it.dismiss()
        }
    }

    private fun showErrorDialog(title: String?, errorMessage: String) {
        val errorDialog = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(errorDialog, FITMENT_GUIDE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG)
    }

    override fun success(vehicleId: Int) {
        // The engine notifies all registered presenters, so results for other vehicles are ignored
        // here; the loader stays up in that case.
        if(this.vehicleId == null || this.vehicleId != vehicleId) return
        // successfully set fitment done, update user, vehicle and navigate to setup done
        val user = UserEngine.getInstance().currentUser
        user?.let {
            // Navigation waits until these four data groups are reloaded, and any failure in that
            // reload is shown as an error instead.
            it.fetchUserData(
                    EnumSet.of(User.UserUpdateOptions.INFO, User.UserUpdateOptions.CONNECTED_CAR, User.UserUpdateOptions.VEHICLES, User.UserUpdateOptions.CLUBCARD),
                    object : User.UserBasicCallback {
                        override fun success() {
                            // The event carries the freshly read current user, not the instance
                            // that started the fetch.
                            BusProvider.sApplicationBus.post(UserEngine.UserStateChangedEvent(UserEngine.getInstance().currentUser))
                            dismissLoadingDialog()
                            navigateToSetupDoneFragment()
                        }

                        override fun failure(error: RetrofitError?) {
                            dismissLoadingDialog()
                            // Only a null message falls back to the generic text; an empty message
                            // from Retrofit would be shown as is.
                            val errorMessage = error?.localizedMessage ?: applicationContext.resources.getString(R.string.smartconnect__unknown_error)
                            this@FitmentGuideViewPresenterImpl.showErrorDialog(applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_title), errorMessage)
                        }
                    })
        } ?: kotlin.run {
            // Without a logged-in user nothing can be refetched, so the loader is dismissed and a
            // generic error is shown.
            dismissLoadingDialog()
            val localizedMessage = applicationContext.resources.getString(R.string.smartconnect__unknown_error)
            this@FitmentGuideViewPresenterImpl.showErrorDialog(applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_title), localizedMessage)
        }

    }

    override fun failure(vehicleId: Int, error: Throwable?) {
        if(this.vehicleId == null || this.vehicleId != vehicleId) return
        dismissLoadingDialog()
        var localizedMessage = error?.localizedMessage
        // Unlike the refetch failure path, a blank message also falls back to the generic text
        // here.
        if(localizedMessage.isNullOrBlank()) {
            localizedMessage = applicationContext.resources.getString(R.string.smartconnect__unknown_error)
        }
        showErrorDialog(applicationContext.resources.getString(R.string.smartconnect__vehicle_setup_fitment_guide_title), localizedMessage)
    }

    /**
     * Dialogs are shown and found again through these tags, so each tag must stay unique for its
     * dialog.
     */
    companion object {
        private const val FITMENT_GUIDE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG = "FITMENT_GUIDE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        private const val FITMENT_GUIDE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG = "FITMENT_GUIDE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        private const val FITMENT_GUIDE_VIEW_PRESENTER_IMPL__ZOOM_IMAGE_PAGER_DIALOG_FRAGMENT_TAG = "FITMENT_GUIDE_VIEW_PRESENTER_IMPL__ZOOM_IMAGE_PAGER_DIALOG_FRAGMENT_TAG"
    }
}
