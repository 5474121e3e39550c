/*
 * Presents the user's personal zones as a list: it reads the zones from the shared
 * PersonalZonesEngineImpl, drives the view's loading indicator, reloads and error messages, and
 * acts as the stack view's data source. onViewCreated registers this presenter with the engine,
 * wires the view's refresh listener and delegate, shows loading and starts a fetch. Engine
 * callbacks then hide loading and either reload the list or show an error, and onDestroyView
 * unregisters. Item binding resolves each zone's address asynchronously and uses a weak
 * view-to-zone map to ignore results that arrive after a view was rebound.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone

import android.content.Context
import android.location.Address
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import at.talvenex.android.analytics.AnalyticsHelper
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.helper.AddressHelper
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.PersonalZoneDetailFragment

import com.google.android.gms.maps.model.LatLng

import java.util.WeakHashMap
import javax.inject.Inject

/**
 * One object serves as presenter, as receiver of the engine's fetch, add, edit and delete
 * callbacks, and as the StackViewDataSource, since getDataSource returns this.
 */
class PersonalZonesListFragmentViewPresenterImpl : GenericViewPresenter<PersonalZonesListFragmentView>(),
        PersonalZonesListFragmentViewPresenter,
        PersonalZonesEngine.FetchPersonalZonesCallback,
        PersonalZonesEngine.AddPersonalZoneCallback,
        PersonalZonesEngine.EditPersonalZoneCallback,
        PersonalZonesEngine.DeletePersonalZoneCallback {

    // region Constants

    companion object {
        /**
         * Only section 0 exists, so getPersonalZone rejects any other section and
         * getNumberOfSections reports this count.
         */
        private val NUMBER_OF_SECTIONS = 1
    }

    // endregion

    // region Variables

    private val personalZones: List<PersonalZone>
        get() = PersonalZonesEngineImpl.personalZones

    /**
     * Filled by appComponent.inject in init; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mApplicationContext: Context
    @Inject
    lateinit var mNavigationController: SharedNavigationController
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper
    /**
     * Keys are item views held weakly, so views that are no longer referenced drop out; the value
     * is the zone most recently bound to that view.
     */
    private val mBoundZones = WeakHashMap<View, PersonalZone>()

    // endregion

    init {
        // The `as` cast throws ClassCastException if the returned helper is not a
        // ConnectedCarAnalyticsHelper.
        mAnalyticsHelper = AnalyticsManager
                .getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        SmartConnectSubApp.appComponent.inject(this)
    }

    // region ==== BaseViewPresenter ====

    override fun onViewCreated(view: PersonalZonesListFragmentView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration comes before the fetch below so its result reaches this presenter's
        // callbacks.
        PersonalZonesEngineImpl.register(this)

        view.setRefreshListener(this)
        view.setDelegate(this)
        view.setShowLoadingIndicator(true)

        // The indicator turned on above stays visible until the fetch success or failure callback
        // turns it off.
        PersonalZonesEngineImpl.fetchPersonalZones()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // Runs on every visibility change, so the page is tracked each time it is shown, not once
        // per creation.
        mAnalyticsHelper.trackPageSettingsPersonalZones()
    }

    override fun onDestroyView(view: PersonalZonesListFragmentView) {
        super.onDestroyView(view)

        // Once unregistered, engine results no longer reach this presenter; the callbacks also
        // null-check view for results that arrive in between.
        PersonalZonesEngineImpl.unRegister(this)
    }

    // endregion

    // region ======= Private =======

    private fun getPersonalZone(section: Int, item: Int): PersonalZone? {
        // With three zones, (0, 2) returns the third zone, while (1, 0) or (0, 3) return null;
        // with no zones the item range is empty, so every call returns null.
        if (section in 0..(NUMBER_OF_SECTIONS - 1) &&
                item in 0..(personalZones.size - 1)) {
            return personalZones[item]
        } else {
            return null
        }
    }

    private fun showError(error: Throwable?) {
        // localizedMessage may be null, in which case the generic unknown-error string is used
        // instead.
        var errorMessage: String? = null
        if (error != null) {
            errorMessage = error.localizedMessage
        }

        if (errorMessage == null) {
            errorMessage = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        // Copying into a local reads the nullable view property once.
        val view = view
        view?.showMessage(errorMessage)
    }

    // endregion

    // region ==== PersonalZonesListFragmentViewPresenter ====

    override fun onFetchPersonalZonesSuccess(contentChanged: Boolean, personalZones: List<PersonalZone>) {
        // The reloaded rows come from the engine through the personalZones getter.
        if (view != null) {
            view!!.setShowLoadingIndicator(false)
        }

        if (view != null) {
            view!!.reloadContentView()
        }
    }

    override fun onFetchPersonalZonesFailure(error: Throwable?) {
        if (view != null) {
            view!!.setShowLoadingIndicator(false)
        }

        showError(error)
    }

    override fun onAddPersonalZoneSuccess(personalZone: PersonalZone) {
        // Tracking happens before the view check, so the event is recorded even when the view is
        // gone.
        mAnalyticsHelper.trackEventCreateNewZone()

        if (view != null) {
            view!!.setShowLoadingIndicator(false)
        }

        if (view != null) {
            view!!.reloadContentView()
        }
    }

    override fun onAddPersonalZoneFailure(error: Throwable?) {

    }

    override fun onEditPersonalZoneSuccess(personalZone: PersonalZone) {
        mAnalyticsHelper.trackEventUpdateZone()

        if (view != null) {
            view!!.setShowLoadingIndicator(false)
        }

        if (view != null) {
            view!!.reloadContentView()
        }
    }

    override fun onEditPersonalZoneFailure(error: Throwable?) {

    }

    /**
     * The list is rebuilt from the engine's current zones, not from personalZoneId.
     */
    override fun onDeletePersonalZoneSuccess(personalZoneId: String) {
        mAnalyticsHelper.trackEventSettingsDeleteZone()

        if (view != null) {
            view!!.setShowLoadingIndicator(false)
        }

        if (view != null) {
            view!!.reloadContentView()
        }
    }

    override fun onDeletePersonalZoneFailure(error: Throwable?) {
        if (view != null) {
            view!!.setShowLoadingIndicator(false)
        }

        showError(error)
    }

    /**
     * An out-of-range index does nothing, so no loading indicator is left showing.
     */
    override fun onDeleteAction(section: Int, item: Int) {
        val personalZone = getPersonalZone(section, item)
        if (personalZone != null) {
            if (view != null) {
                view!!.setShowLoadingIndicator(true)
            }
            // The loading indicator stays visible until onDeletePersonalZoneSuccess or
            // onDeletePersonalZoneFailure turns it off.
            PersonalZonesEngineImpl.deletePersonalZone(personalZone.id)
        }
    }

    override fun onSwipeRefresh() {
        // Results arrive through the same fetch callbacks as the initial load.
        PersonalZonesEngineImpl.fetchPersonalZones()
    }

    override fun navigateToPersonalZoneDetail(personalZone: PersonalZone?) {
        // A null zone is passed on unchanged to the detail fragment's delegate.
        mNavigationController.setContentFragment(ContentFragmentInfoImpl(
                "sPersonalZoneDetailFragmentTag",
                PersonalZoneDetailFragment.PersonalZoneDetailFragmentNavigationControllerDelegate(personalZone),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
    }

    // endregion

    // region ==== StackViewDataSource ====

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        val separatorView = View(parent.context)
        // The dimension is in pixels as a Float, and toInt truncates it, so 12.7 becomes 12.
        val separatorHeight = separatorView.resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt()

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separatorHeight)
        separatorView.layoutParams = params
        return separatorView
    }

    override fun shouldShowFooterView(): Boolean {
        return false
    }

    /**
     * shouldShowFooterView returns false, so this blank view exists only to satisfy the data
     * source contract.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        // no footer view in PersonalZonesListFragment
        return View(parent.context)
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun onSectionViewCreated(view: View, section: Int) {
        // empty section views
    }

    /**
     * Every item uses PersonalZoneItemView, because getItemViewType returns null for all
     * positions.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        val context = parent.context
        return PersonalZoneItemView(context)
    }

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // Views of any other type, or positions without a zone, are left unbound.
        if (view is PersonalZoneItemView) {
            val personalZone = getPersonalZone(section, item)
            if (personalZone != null) {
                val personalZoneItemView = view

                personalZoneItemView.setTitle(personalZone.name)

                // The mark is shown only for tagged zones, but getMarkIcon is still called with a
                // null tag.
                val hasMarkIndicator = personalZone.tag != null
                personalZoneItemView.showMarkIndicator(hasMarkIndicator, PersonalZoneHelper.getMarkIcon(personalZone.tag))

                val latitude = personalZone.latitude
                val longitude = personalZone.longitude
                val latLng = LatLng(latitude.toDouble(), longitude.toDouble())
                // The zone is recorded before lookup starts, so the callback can tell whether this
                // view still shows it.
                mBoundZones[view] = personalZone

                AddressHelper.resolveAddress(mApplicationContext, latLng, object : AddressHelper.OnResolveAddress {
                    override fun resolvedAddress(position: LatLng, address: Address?) {
                        // This is an identity check: if the view was rebound from zone A to zone B
                        // before A's address arrived, A's result is dropped and B's subtitle is
                        // kept.
                        if (mBoundZones[view] !== personalZone) {
                            return
                        }
                        var addressText: String? = AddressHelper.getSingleLineFormatted(address)

                        // A null formatted address falls back to the unknown-address string.
                        if (addressText == null) {
                            addressText = mApplicationContext.getString(R.string.unknown_address)
                        }

                        view.setSubtitle(addressText)
                    }
                })

                // Each bind replaces the listener, so a click opens the zone bound most recently.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        navigateToPersonalZoneDetail(personalZone)
                    }
                })
            }
        }
    }

    override fun getNumberOfSections(): Int {
        return NUMBER_OF_SECTIONS
    }

    override fun getNumberOfItems(section: Int): Int {
        // The section is ignored because there is only one, and this count matches the item range
        // getPersonalZone accepts.
        return personalZones.size
    }

    override fun getItemViewType(section: Int, item: Int): Int? {
        return null
    }

    // endregion
}
