/*
 * Fills a DTCView from one DTC record once the view is created, and routes the view's two taps to
 * outside activities through the navigation controller. The dependencies are injected in the
 * initializer, so they are ready before onViewCreated calls updateView. Activity lifecycle
 * callbacks are passed on to a child presenter found under one fixed key, but only if such a child
 * exists and implements the lifecycle interface.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import javax.inject.Inject

class DTCViewPresenterImpl(
        private val dtc: DTC
) : GenericViewPresenter<DTCView>(), ActivityLifecycleAwarePresenter {

    /**
     * Filled by appComponent.inject in init and used only to read string resources.
     */
    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * updateView reads the view property and does nothing when it is null.
     */
    override fun onViewCreated(view: DTCView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
    }

    override fun onDestroyView(view: DTCView) {
        super.onDestroyView(view)
    }

    fun updateMapView() {
        addDtcMarker()
    }

    private fun updateView() {
        view?.let {
            addDtcMarker()
            // A null timestamp shows "-"; any other value is formatted by SmartConnectUtils.
            it.setDateTimeTitle(dtc.reportedTimestamp?.let { SmartConnectUtils.getDTCTimestampFormatted(dtc.reportedTimestamp) } ?: "-")

            // The == true check treats a null isCurrent as false, and faultType must equal
            // "confirmed" exactly. For example, isCurrent true with faultType "pending" hides both
            // the sites section and the assistance button.
            val showSiteAndHelpdesk = (dtc.isCurrent == true && dtc.faultType == "confirmed")
            it.setSitesSectionVisibility(showSiteAndHelpdesk)
            it.setHelpdeskButtonVisibility(showSiteAndHelpdesk)

            // Both titles are set whatever the visibility, so they are already in place in either
            // state.
            it.setSitesSectionTitle(applicationContext.resources.getString(R.string.smartconnect__dtc_section_assistance))

            it.setSitesSectionSubtitle(applicationContext.resources.getString(R.string.smartconnect__dtc_emergency_road_assistance))

            // A null field skips its setter and leaves the text view's previous text unchanged
            // instead of clearing it.
            dtc.description?.let {
                view?.setDescription(dtc.description)
            }

            dtc.extendedDescription?.let {
                view?.setExtendedDescription(dtc.extendedDescription)
            }

            dtc.recommendationDescription?.let {
                view?.setRecommendedDescription(dtc.recommendationDescription)
            }

            // Each run of updateView installs new listeners, which replace the earlier ones.
            view?.setOnAssistanceButtonClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    openAssistance()
                }
            })

            view?.setOnSiteClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    openSites()
                }
            })
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private fun openAssistance() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:+430000000000")
        navigationController.startActivity(intent)
    }

    /**
     * ACTION_VIEW on this URI leaves it to the system to pick which app handles it.
     */
    private fun openSites() {
        val uri = Uri.parse("exampleapp://app/sites")
        val openLinkInBrowserIntent = Intent(Intent.ACTION_VIEW).setData(uri)
        navigationController.startActivity(openLinkInBrowserIntent)
    }

    private fun addDtcMarker() {
    }

    override fun onCreateActivity(activity: Activity?) {}

    /**
     * This call, like every forwarding call below, is skipped when no child is found under the key
     * or the child does not implement ActivityLifecycleAwarePresenter.
     */
    override fun onStart() {
        (findChildPresenter(sDTCViewPresenterImplMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onStart()
    }

    override fun onResume() {
        (findChildPresenter(sDTCViewPresenterImplMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onResume()
    }

    override fun onPause() {
        (findChildPresenter(sDTCViewPresenterImplMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onPause()
    }

    override fun onStop() {
        (findChildPresenter(sDTCViewPresenterImplMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onStop()
    }

    override fun onLowMemory() {
        (findChildPresenter(sDTCViewPresenterImplMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onLowMemory()
    }

    companion object {
        /**
         * Every lifecycle-forwarding method uses this key, so it must match the key under which
         * the child presenter is registered.
         */
        private const val sDTCViewPresenterImplMapViewPresenterKey = "sDTCViewPresenterImplMapViewPresenterKey"
    }

}
