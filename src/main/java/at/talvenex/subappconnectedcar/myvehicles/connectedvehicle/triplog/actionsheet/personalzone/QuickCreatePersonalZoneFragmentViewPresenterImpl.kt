/*
 * Presenter for a quick-create screen that turns one trip location into a new personal zone and
 * attaches it to the trip's start or end. When the view is created it registers itself with the
 * personal zones engine as the add callback, restores the Home/Work mark and zone type from saved
 * state, and wires up the view: title, reverse-geocoded address, mutually exclusive Home/Work
 * toggles, cancel and save. Save validates the title, posts the zone with a fixed radius and shows
 * a progress dialog. The engine answers through onAddPersonalZoneSuccess or
 * onAddPersonalZoneFailure until onDestroyView unregisters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone

import android.content.Context
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CompoundButton

import androidx.fragment.app.DialogFragment

import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.helper.AddressHelper
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZonePostData
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneUpdatePostData
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.LocationCoordinate
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import com.google.android.gms.maps.model.LatLng

import java.lang.ref.WeakReference

import javax.inject.Inject

/**
 * personalZoneType is a var because onViewCreated may replace the constructor value with the one
 * stored in the saved instance state.
 */
class QuickCreatePersonalZoneFragmentViewPresenterImpl(
    private val abonnementId: String,
    private val tripId: String,
    private val locationCoordinate: LocationCoordinate,
    private var personalZoneType: String
) :
    GenericViewPresenter<QuickCreatePersonalZoneFragmentView>(), PersonalZonesEngine.AddPersonalZoneCallback {

    companion object {
        /**
         * Bundle keys used by onSave and onViewCreated to keep the mark and zone type across
         * recreation.
         */
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK"
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__TYPE = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__TYPE"
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        /**
         * Sent unchanged as the radius of every zone created here.
         */
        private const val radius = 20
        /**
         * Matched in onAddPersonalZoneSuccess; any other type skips the trip assignment but still
         * posts the bus event.
         */
        const val TYPE_END_PERSONAL_ZONE: String = "TYPE_END_PERSONAL_ZONE"
        const val TYPE_START_PERSONAL_ZONE: String = "TYPE_START_PERSONAL_ZONE"
    }
    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Kept so that a newer address lookup can cancel delivery of the previous one.
     */
    private var resolveAddressCallback: ResolveAddressCallback? = null
    /**
     * Holds "HOME", "WORK" or null and is rewritten by the toggle listeners built in updateView.
     */
    var mark: String? = null
    /**
     * Built once from the constructor coordinate and used as the position for every address
     * lookup.
     */
    private var initialLocation: LatLng = LatLng(locationCoordinate.latitude, locationCoordinate.longitude)
    private var name: String? = null

    /**
     * Held so that dismissProgressDialog can close the dialog once the engine answers.
     */
    private var progressDialog: SimpleDialogFragment? = null

    init {
        // Injection runs in init so the context and navigation controller are set before any
        // lifecycle callback uses them.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: QuickCreatePersonalZoneFragmentView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is what routes add results back to this presenter; unRegister in
        // onDestroyView ends it.
        PersonalZonesEngineImpl.register(this)
        if (savedInstanceState != null) {
            mark = savedInstanceState.getString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK)
            // The type is only overwritten when one was stored, so otherwise the constructor value
            // stays.
            savedInstanceState.getString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__TYPE)?.let {
                personalZoneType = it
            }
        }
        updateView()
        view.requestTitleFocus()
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        // Nothing is written to the Bundle when no view is attached.
        getView()?.run {
            outState?.putString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MARK, mark)
            outState?.putString(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__TYPE, personalZoneType)
        }
    }

    override fun onDestroyView(view: QuickCreatePersonalZoneFragmentView) {
        super.onDestroyView(view)
        PersonalZonesEngineImpl.unRegister(this)
    }

    private fun updateView() {
        getView()?.run {
            val title = applicationContext.getString(R.string.smartconnect__settings_personal_zones)
            setTitle(title)
        }
        updateAddressView()
        name?.let {
            getView()?.setPersonalZoneTitle(it)
        }
        // Snapshots of the current mark; the listeners below capture these locals and keep them in
        // step with the checkboxes.
        var isHomeChecked = mark == "HOME"
        var isWorkChecked = mark == "WORK"
        // Listeners are cleared first so that restoring checked states cannot fire old listeners
        // that would rewrite mark.
        getView()?.setHomeClickListener(null)
        getView()?.setOnHomeCheckChangedListener(null)
        getView()?.setWorkClickListener(null)
        getView()?.setOnWorkCheckChangedListener(null)

        // Restore the check states and listeners on the next message loop pass
        Handler().post {
            // Each checked state is set before its change listener is attached, so restoring it
            // leaves mark untouched.
            getView()?.setHomeChecked(isHomeChecked)
            // A click on the row only flips the checkbox; all mark handling goes through the
            // change listener.
            getView()?.setHomeClickListener(View.OnClickListener { getView()?.setHomeChecked(!isHomeChecked) })
            getView()?.setOnHomeCheckChangedListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                isHomeChecked = isChecked
                // Example: with Work checked, checking Home unchecks Work, whose listener sees
                // isHomeChecked already true and so keeps mark as "HOME".
                if (isHomeChecked) {
                    if(isWorkChecked) {
                        getView()?.setWorkChecked(false)
                    }
                    getView()?.setHomeHighlighted(true)
                    mark = "HOME"
                } else {
                    // Mark is cleared only when neither box is checked, so an uncheck caused by
                    // checking the other box keeps the new mark.
                    if(!isWorkChecked)
                        mark = null
                    getView()?.setHomeHighlighted(false)
                }
            })

            getView()?.setWorkChecked(isWorkChecked)
            getView()?.setWorkClickListener(View.OnClickListener { getView()?.setWorkChecked(!isWorkChecked) })
            getView()?.setOnWorkCheckChangedListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                isWorkChecked = isChecked
                if (isWorkChecked) {
                    if(isHomeChecked) {
                        getView()?.setHomeChecked(false)
                    }
                    getView()?.setWorkHighlighted(true)
                    mark = "WORK"
                } else {
                    if(!isHomeChecked)
                        mark = null
                    getView()?.setWorkHighlighted(false)
                }
            })
        }

        // The keyboard is dismissed from the clicked view before leaving the screen.
        getView().setOnCancelClickListener(View.OnClickListener { view ->
            view?.let {
                SmartConnectViewUtils.dismissInputKeyboardFromView(it.context, it)
            }
            navigationController.popBackstack()
        })

        getView().setOnSaveButtonClickListener(View.OnClickListener {
            // The title is read before validation; validation re-reads it from the view.
            val name = getView()?.personalZoneTitle
            if (!validateInputAndShowError()) {
                return@OnClickListener
            }
            // The mark becomes the tag sent to the backend; a null mark gives "None".
            val markString = when(mark) {
                "HOME" -> "Zuhause"
                "WORK" -> "Arbeit"
                else -> "None"
            }
            // The non-null assertion relies on validation having just found this title non-blank.
            val data = PersonalZonePostData(
                name = name!!,
                latitude = locationCoordinate.latitude,
                longitude = locationCoordinate.longitude,
                radius = radius,
                tag = markString
            )
            // The dialog is shown before the request so it stays up until a result callback
            // dismisses it.
            showProgressDialog()
            PersonalZonesEngineImpl.addPersonalZone(data)
        })
    }

    /**
     * Does nothing without a view; otherwise the previous lookup is cancelled so that its late
     * result cannot overwrite the newer address.
     */
    private fun updateAddressView() {
        getView()?.let {
            resolveAddressCallback?.cancel()
            resolveAddressCallback = ResolveAddressCallback(it)
            AddressHelper.resolveAddress(applicationContext, initialLocation, resolveAddressCallback)
        }
    }

    /**
     * Only the title is checked; on failure a dialog lists the generic validation message followed
     * by the name field's label, and false is returned.
     */
    private fun validateInputAndShowError(): Boolean {
        val title = getView()?.personalZoneTitle
        val titleValid = !(title.isNullOrBlank())
        val valid = titleValid
        if (!valid) {
            val builder = StringBuilder(applicationContext.getResources().getString(R.string.smartconnect__settings_rule_action_validator_error))
            if (!titleValid) {
                builder.append("\n")
                builder.append(applicationContext.getResources().getString(R.string.smartconnect__triplog_quick_create_personal_zone_name))
            }
            showErrorDialog(applicationContext.getString(R.string.smartconnect__settings_personal_zones), builder.toString())
        }
        return valid
    }

    private fun showErrorDialog(title: String?, errorMessage: String) {
        val errorDialogFragment: SimpleDialogFragment = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(
            errorDialogFragment,
            PERSONAL_ZONE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG
        )
    }

    private fun showProgressDialog() {
        val message: String = applicationContext.getResources().getString(R.string.smartconnect__settings_personal_zone_loading_dialog)
        progressDialog = SimpleDialogFragment.newInstance(null, message, true, false)
        // The cast lets the dialog be passed where the navigation controller expects a
        // DialogFragment.
        navigationController.showDialogFragment(
            progressDialog as DialogFragment,
            PERSONAL_ZONE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG
        )
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }
    /**
     * On success the created zone is copied field by field into the update data used by the trip
     * engine.
     */
    override fun onAddPersonalZoneSuccess(personalZone: PersonalZone) {
        val personalZoneUpdatePostData = PersonalZoneUpdatePostData(
            id = personalZone.id,
            name = personalZone.name,
            latitude = personalZone.latitude,
            longitude = personalZone.longitude,
            radius = personalZone.radius,
            tag = personalZone.tag
        )
        // This when has no else branch, so a type other than the two constants assigns nothing to
        // the trip.
        when(personalZoneType) {
            TYPE_START_PERSONAL_ZONE ->  TripEngineImpl.setTripStartPersonalZone(abonnementId, tripId, personalZoneUpdatePostData)
            TYPE_END_PERSONAL_ZONE ->  TripEngineImpl.setTripEndPersonalZone(abonnementId, tripId, personalZoneUpdatePostData)
        }

        // The event is posted for every success, whatever the type, and carries the created zone.
        BusProvider.sApplicationBus.post(SavePersonalZoneEvent(abonnementId, tripId, personalZoneType, personalZone))

        // The dialog and keyboard are closed before popping the back stack, while the view is
        // still available.
        dismissProgressDialog()
        SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, getView())
        navigationController.popBackstack()
    }

    override fun onAddPersonalZoneFailure(error: Throwable?) {
        dismissProgressDialog()
        val title = applicationContext.getString(R.string.smartconnect__settings_personal_zones)
        // The error's localized message is used when present, otherwise a generic unknown-error
        // string.
        val errorMessage = error?.localizedMessage ?: applicationContext.getString(R.string.cc_unknown_error_title)
        showErrorDialog(title, errorMessage)
    }

    /**
     * Bus payload announcing which trip and which end the new zone was saved for.
     */
    data class SavePersonalZoneEvent(
        val abonnementId: String,
        val tripId: String,
        val personalZoneType: String,
        val personalZone: PersonalZone?
    )
    /**
     * The view is held weakly so that a pending lookup does not keep it alive after the screen
     * goes away.
     */
    private class ResolveAddressCallback(view: QuickCreatePersonalZoneFragmentView?) :
        AddressHelper.OnResolveAddress {
        private var canceled = false

        private var weakView = WeakReference<QuickCreatePersonalZoneFragmentView?>(view)

        override fun resolvedAddress(position: LatLng, address: Address?) {
            val view = weakView.get()
            // Results are dropped once the view is collected or the callback is cancelled; a null
            // formatted address leaves the field unchanged.
            if (view != null && !canceled) {
                AddressHelper.getSingleLineFormatted(address)?.let {
                    view.setPersonalZoneAddress(it)
                }
            }
        }

        /**
         * Only suppresses delivery of the result; the lookup itself is not stopped here.
         */
        fun cancel() {
            canceled = true
        }
    }
}
