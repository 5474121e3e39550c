/*
 * Drives a screen that creates a new personal zone or edits or deletes an existing one, turning
 * the entered title, location, radius and tag into add, edit or delete requests. A nested
 * location-editing presenter owns the map position and radius; this presenter reads them at submit
 * time and forwards each Activity lifecycle call to it. It registers with PersonalZonesEngineImpl
 * while its view exists so the engine's success and failure callbacks can close the tagged loading
 * dialog and either leave the screen or show an error. Dialogs are found again by fixed tags,
 * which lets a delete confirmation still on screen get its listener back after the presenter is
 * rebuilt.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZonePostData
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneUpdatePostData
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation.PersonalZoneEditLocationViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation.PersonalZoneEditLocationViewPresenterImpl

import com.google.android.gms.maps.model.LatLng

import javax.inject.Inject

/**
 * A null personalZone puts the screen in create mode; a non-null one puts it in edit mode, which
 * also enables delete and picks the edit title and analytics page.
 */
class PersonalZoneDetailFragmentViewPresenterImpl(private val personalZone: PersonalZone?) : GenericViewPresenter<PersonalZoneDetailFragmentView>(), PersonalZoneDetailFragmentViewPresenter, PersonalZonesEngine.AddPersonalZoneCallback, PersonalZonesEngine.EditPersonalZoneCallback, PersonalZonesEngine.DeletePersonalZoneCallback, ActivityLifecycleAwarePresenter {
    /**
     * Looked up from AnalyticsManager in init and cast to the connected-car helper interface.
     */
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper
    /**
     * One shared instance, so both the delete button and the re-attach step in init hand the same
     * listener to the warning dialog.
     */
    private val mPositiveButtonClickListener: WarningDialogFragment.PositiveButtonClickListener

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController
    /**
     * name and mark begin as the zone's name and tag, or null in create mode; saved state can
     * replace them and submit overwrites name from the view.
     */
    private var name: String?
    private var mark: String?
    private val personalZoneEditLocationViewPresenter: PersonalZoneEditLocationViewPresenter
    /**
     * Only seeds the child presenter; onSubmitButtonClick reads the radius back from the child
     * into a local of the same name.
     */
    private var radius: Int? = null

    @MainThread
    override fun onViewCreated(view: PersonalZoneDetailFragmentView, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Needed before any request is sent so the engine can deliver results here; onDestroyView
        // undoes it.
        PersonalZonesEngineImpl.register(this)
        // Values restored after recreation replace the ones init took from personalZone.
        if (savedState != null) {
            name = savedState.getString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME_STRING)
            mark = savedState.getString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK)
        }
        // The child is wired to its own view before updateView so both presenters see the same
        // savedState in one pass.
        registerChildViewPresenter("javaClass", personalZoneEditLocationViewPresenter)
        val personalZoneEditLocationView = view.getEditLocationView()
        personalZoneEditLocationView.presenter = personalZoneEditLocationViewPresenter
        personalZoneEditLocationViewPresenter.onViewCreated(personalZoneEditLocationView, savedState)
        updateView()
    }

    @MainThread
    override fun onBecameVisible() {
        super.onBecameVisible()
        // Edit mode and create mode report different analytics pages.
        if (personalZone != null) {
            mAnalyticsHelper.trackPageSettingsUpdatePersonalZone()
        } else {
            mAnalyticsHelper.trackPageSettingsCreateNewPersonalZone()
        }
    }

    @MainThread
    override fun onSave(outState: Bundle) {
        super.onSave(outState!!)
        // The title is read from the view instead of the name field so typed but unsubmitted text
        // survives recreation.
        if (view != null) {
            outState?.putString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME_STRING, view!!.getPersonalZoneTitle())
            outState?.putString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK, mark)
        }
    }

    @MainThread
    override fun onDestroyView(fragmentView: PersonalZoneDetailFragmentView) {
        super.onDestroyView(fragmentView)
        // Paired with the register call in onViewCreated so callbacks stop once the view is gone.
        PersonalZonesEngineImpl.unRegister(this)
    }

    @MainThread
    override fun onSubmitButtonClick() {
        // Captures the current text just before validation, which checks this field.
        name = if (view != null) view!!.getPersonalZoneTitle() else null
        if (!validateInputAndShowError()) {
            return
        }
        // Shown before the request; every success and failure callback dismisses it by its tag.
        showLoadingDialog()
        val latitude = personalZoneEditLocationViewPresenter.latitude
        val longitude = personalZoneEditLocationViewPresenter.longitude
        val radius = personalZoneEditLocationViewPresenter.radius
        // Only HOME and WORK are mapped to other strings; any other value, including null, is sent
        // as "None".
        val mark = when (mark) {
            "HOME" -> "Zuhause"
            "WORK" -> "Arbeit"
            else -> "None"
        }
        // The mode decides the request: edit sends the zone id both as an argument and inside the
        // update data, while add sends no id.
        if (personalZone != null) {
            // Edit personal zone
            PersonalZonesEngineImpl.editPersonalZone(
                    personalZone.id,
                    PersonalZoneUpdatePostData(personalZone.id, name!!, latitude!!, longitude!!, radius!!, mark))
        } else {
            // Add personal zone
            PersonalZonesEngineImpl.addPersonalZone(
                    PersonalZonePostData(name!!, latitude!!, longitude!!, radius!!, mark))
        }
    }

    @MainThread
    private fun updateView() {
        // When name is null the view keeps whatever title it already shows.
        name?.let {
            view?.let {_view ->
                _view.setPersonalZoneTitle(name!!)
            }
        }
        // Delete is offered only when an existing zone was passed in.
        if (personalZone != null) {
            view?.setDeleteButtonVisibility(true) ?: run {
                view?.setDeleteButtonVisibility(false)
            }
        } else {
            view?.setDeleteButtonVisibility(false)
        }
        // The warning text is formatted with name as it is when tapped; the fixed tag lets init
        // find this dialog again.
        view?.setOnClickDeletePersonalZoneButton { deletePersonalZoneButtonView ->
            val message = applicationContext.getString(
                    R.string.smartconnect__settings_personal_zone_detail_delete_personal_zone_warning_message,
                    name)
            val dialog = WarningDialogFragment.newInstance(
                    applicationContext
                            .getString(R.string.smartconnect__settings_personal_zone_detail_delete_personal_zone_title),
                    message)
            dialog.setOnPositiveButtonClickListener(mPositiveButtonClickListener)
            navigationController.showDialogFragment(
                    dialog,
                    PERSONAL_ZONE_VIEW_PRESENTER_IMPL_WARNING_DIALOG_TAG)
        }
    }

    @MainThread
    private fun showLoadingDialog() {
        val message = applicationContext.resources
                .getString(R.string.smartconnect__settings_personal_zone_loading_dialog)
        // Kept under the loading tag so dismissLoadingDialog can close it from any callback.
        val compassLoadingDialogFragment = SimpleDialogFragment.newInstance(null, message, true, true)
        navigationController.showDialogFragment(
                compassLoadingDialogFragment,
                PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
    }

    @MainThread
    private fun showErrorDialog(title: String?, errorMessage: String?) {
        // Error dialogs use their own tag, so closing the loading dialog leaves them on screen.
        val compassLoadingDialogFragment = SimpleDialogFragment.newInstance(
                title, errorMessage, false, false)
        navigationController.showDialogFragment(
                compassLoadingDialogFragment,
                PERSONAL_ZONE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG)
    }

    @MainThread
    private fun dismissLoadingDialog() {
        // Does nothing when no dialog is registered under the loading tag.
        val dialogFragment: DialogFragment? = navigationController.getDialogFragment(
                PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
        dialogFragment?.dismiss()
    }

    @MainThread
    private fun dismissKeyboard() {
        if (view != null) {
            // Uses the window token of the presenter's view, so nothing happens once the view is
            // gone.
            val inputManager = applicationContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    @MainThread
    private fun validateInputAndShowError(): Boolean {
        // Example: a title of "  " and a null latitude fail both checks, so the message is the
        // generic error text, then a newline and the title label, then a newline and the address
        // label.
        val hasValidNameInput = !name.isNullOrBlank()
        val hasValidLatitudeInput = personalZoneEditLocationViewPresenter.latitude.let {
            it?.toDouble()
        } != null
        val hasValidLongitudeInput = personalZoneEditLocationViewPresenter.longitude.let {
            it?.toDouble()
        } != null
        // The address counts as valid only when latitude and longitude are both present.
        val hasValidAddressInput = hasValidLatitudeInput && hasValidLongitudeInput
        val hasNoError = hasValidNameInput && hasValidAddressInput

        if (!hasNoError) {
            val errorMessage = StringBuilder(applicationContext.resources
                    .getString(R.string.smartconnect__settings_rule_action_validator_error))
            if (!hasValidNameInput) {
                errorMessage.append("\n")
                        .append(applicationContext.resources
                                .getString(R.string.smartconnect__settings_personal_zone_title))
            }
            if (!hasValidAddressInput) {
                errorMessage.append("\n")
                        .append(applicationContext.resources
                                .getString(
                                        R.string.smartconnect__settings_personal_zone_edit_location_address_title))
            }
            // The dialog title follows the mode, as on the screen itself.
            showErrorDialog(getTitle(applicationContext.resources), errorMessage.toString())
        }
        return hasNoError
    }

    @MainThread
    override fun onAddPersonalZoneSuccess(personalZone: PersonalZone) {
        dismissLoadingDialog()
        dismissKeyboard()
        navigationController.popBackstack()
    }

    @MainThread
    override fun onAddPersonalZoneFailure(exception: Throwable?) {
        dismissLoadingDialog()
        dismissLoadingDialog()
        // Falls back to a generic text when the exception is null or has no localized message.
        val errorMessage = exception?.localizedMessage
                ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
        showErrorDialog(null, errorMessage)
    }

    @MainThread
    override fun onDeletePersonalZoneSuccess(personalZoneId: String) {
        // Acts only when the deleted id matches this zone; in create mode personalZone?.id is
        // null, so the test is false and nothing happens.
        if (personalZone?.id.equals(personalZoneId, ignoreCase = false)) {
            dismissLoadingDialog()
            dismissKeyboard()
            navigationController.popBackstack()
        }
    }

    @MainThread
    override fun onDeletePersonalZoneFailure(exception: Throwable?) {
        // Leaves the screen open so the user can retry after reading the error.
        dismissLoadingDialog()
        val errorMessage = exception?.localizedMessage
                ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
        showErrorDialog(null, errorMessage)
    }

    @MainThread
    override fun onEditPersonalZoneSuccess(personalZone: PersonalZone) {
        dismissLoadingDialog()
        dismissKeyboard()
        navigationController.popBackstack()
    }

    @MainThread
    override fun onEditPersonalZoneFailure(exception: Throwable?) {
        // Closes the loading dialog and keeps the entered values on screen for another submit.
        dismissLoadingDialog()
        val errorMessage = exception?.localizedMessage
                ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
        showErrorDialog(null, errorMessage)
    }

    @MainThread
    override fun onCreateActivity(activity: Activity?) {
        personalZoneEditLocationViewPresenter.onCreateActivity(activity)
    }

    @MainThread
    override fun onStart() {
        personalZoneEditLocationViewPresenter.onStart()
    }

    @MainThread
    override fun onPause() {
        personalZoneEditLocationViewPresenter.onPause()
    }

    @MainThread
    override fun onResume() {
        personalZoneEditLocationViewPresenter.onResume()
    }

    @MainThread
    override fun onStop() {
        personalZoneEditLocationViewPresenter.onStop()
    }

    @MainThread
    override fun onLowMemory() {
        personalZoneEditLocationViewPresenter.onLowMemory()
    }

    @MainThread
    override fun getTitle(resources: Resources?): String {
        // Edit mode gets the edit title and create mode the new-zone title; resources must not be
        // null.
        return if (personalZone != null) {
            resources!!.getString(R.string.smartconnect__settings_edit_personal_zone)
        } else {
            resources!!.getString(R.string.smartconnect__settings_new_personal_zone)
        }
    }

    /**
     * Runs at construction, before onViewCreated, so name, mark and the child presenter exist
     * before any view is attached.
     */
    init {
        mAnalyticsHelper =
            AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        // Confirming the warning shows the loading dialog and asks the engine to delete this zone;
        // in create mode nothing is sent.
        mPositiveButtonClickListener = object : WarningDialogFragment.PositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                showLoadingDialog()
                personalZone?.let {
                    PersonalZonesEngineImpl.deletePersonalZone(it.id) }
            }
        }
        // Must come before the last step of init, which reads navigationController, and before any
        // method that uses applicationContext.
        SmartConnectSubApp.appComponent.inject(this)
        // In create mode latLng and radius stay null, so the child starts without a position or
        // radius.
        val latLng = personalZone?.let {
            LatLng(it.latitude, it.longitude) }
        radius = personalZone?.radius
        personalZoneEditLocationViewPresenter = PersonalZoneEditLocationViewPresenterImpl(latLng, radius)
        name = personalZone?.name
        // The tag is kept in its stored form and only mapped when submitted.
        mark = personalZone?.tag
        // Re-attach the delete confirmation listener to a warning dialog that is still shown
        (navigationController.getDialogFragment(PERSONAL_ZONE_VIEW_PRESENTER_IMPL_WARNING_DIALOG_TAG) as WarningDialogFragment?)
            ?.setOnPositiveButtonClickListener(mPositiveButtonClickListener)
    }

    companion object {
        /**
         * Fixed tags let dialogs be found again through navigationController after recreation.
         */
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL_WARNING_DIALOG_TAG =
            "PERSONAL_ZONE_VIEW_PRESENTER_IMPL_WARNING_DIALOG_TAG"
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG =
            "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG =
            "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        /**
         * Bundle keys for the title text and the tag kept across recreation.
         */
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME_STRING =
            "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME_STRING"
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK =
            "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK"
    }
}
