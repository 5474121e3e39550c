package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.DriverFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import javax.inject.Inject

class DriversViewPresenterImpl : GenericViewPresenter<DriversView>(), DriversViewPresenter,
        DriversEngine.FetchDriversCallback,
        DriversEngine.AddSuggestedDriverCallback,
        DriversEngine.AddDriverCallback,
        DriversEngine.EditDriverCallback,
        DriversEngine.DeleteDriverCallback,
        DriversEngine.DeclineSuggestedDriverCallback {

    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var navigationController: SharedNavigationController


    /**
     * Both lists are read from the engine on every access and never cached here, so each reload
     * and each index lookup sees the engine's current state.
     */
    private val drivers: List<Driver>
        get() = DriversEngineImpl.getDrivers()

    private val suggestedDrivers: List<Driver>
        get() = DriversEngineImpl.getSuggestedDrivers()


    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    init {
        // Injection must run before applicationContext or navigationController is used, since both
        // are lateinit.
        this.mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: DriversView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with unRegister in onDestroyView so engine callbacks never reach
        // a destroyed view.
        DriversEngineImpl.register(this)
        view?.setRefreshListener(this)
        view?.setDelegate(this)
        // The indicator is shown before the request; both fetch callbacks hide it again.
        view?.setShowLoadingIndicator(true)
        DriversEngineImpl.fetchDrivers(DRIVERS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID)
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageSettingsDrivers()
    }

    override fun onDestroyView(view: DriversView) {
        super.onDestroyView(view)
        DriversEngineImpl.unRegister(this)
    }

    /**
     * Swiping away an entry deletes a confirmed driver but only declines a suggested one; both
     * hide the indicator in their callbacks.
     */
    override fun onDeleteAction(section: Int, item: Int) {
        val driver = getDriver(section, item)
        if (driver != null) {
            when (section) {
                DRIVERS_SECTION -> {
                    view?.setShowLoadingIndicator(true)
                    DriversEngineImpl.deleteDriver(driver.id)
                }
                SUGGESTED_DRIVERS_SECTION -> {
                    view?.setShowLoadingIndicator(true)
                    DriversEngineImpl.declineSuggestedDriver(driver.id)
                }
            }
        }
    }

    override fun navigateToCreateDriver() {
        openDriverDetail(null)
    }

    private fun getDriver(section: Int, item: Int): Driver? {
        // Indices can be out of date once the engine's lists change, so any out-of-range section
        // or item gives null instead of throwing.
        if (section >= 0 && section < getNumberOfSections()) {
            when (section) {
                DRIVERS_SECTION -> {
                    return if (item >= 0 && item < drivers.size) drivers[item] else null
                }
                SUGGESTED_DRIVERS_SECTION -> {
                    return if (item >= 0 && item < suggestedDrivers.size) suggestedDrivers[item] else null
                }
            }
            return null
        }
        return null
    }

    internal fun onSelectSuggestedDriver(driver: Driver) {
        view?.setShowLoadingIndicator(true)
        DriversEngineImpl.addSuggestedDriver(driver.id)
    }


    private fun showError(error: Throwable?) {
        val errorMessage: String

        // Falls back to a generic message when there is no error or it has no localized text.
        if (error != null && error.getLocalizedMessage() != null) {
            errorMessage = error.getLocalizedMessage()!!
        } else {
            errorMessage = applicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        view?.showMessage(errorMessage)
    }

    internal fun onDriverItemClick(driver: Driver) {
        openDriverDetail(driver)
    }

    /**
     * A null driver opens the detail screen to create a new driver.
     */
    private fun openDriverDetail(driver: Driver?) {
        val navigationControllerDelegate = DriverFragment.DriverFragmentNavigationControllerDelegate(driver)
        val fragmentInfo = ContentFragmentInfoImpl("DRIVER_FRAGMENT_TAG", navigationControllerDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        navigationController.setContentFragment(fragmentInfo)
    }

    override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
        // The drivers engine is shared, so fetch results for requests started elsewhere arrive
        // here too; only our own request id may stop the loading indicator or reload.
        if (requestId != DRIVERS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID) {
            return
        }
        view?.setShowLoadingIndicator(false)
        view?.reloadContentView()
    }

    override fun onFetchDriversFailure(requestId: String, error: Throwable?) {
        if (requestId != DRIVERS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID) {
            return
        }
        view?.setShowLoadingIndicator(false)
        showError(error)
    }

    override fun onAddSuggestedDriverSuccess(driver: Driver) {
        view?.setShowLoadingIndicator(false)
        view?.reloadContentView()
    }

    override fun onAddSuggestedDriverFailure(error: Throwable?) {
        view?.setShowLoadingIndicator(false)
        showError(error)
    }


    override fun onDeleteDriverSuccess(driverId: String) {
        view?.setShowLoadingIndicator(false)
        view?.reloadContentView()
    }

    override fun onDeleteDriverFailure(error: Throwable?) {
        view?.setShowLoadingIndicator(false)
        showError(error)
    }


    override fun onDeclineSuggestedDriverSuccess(driverId: String) {
        view?.setShowLoadingIndicator(false)
        view?.reloadContentView()
    }

    override fun onDeclineSuggestedDriverFailure(error: Throwable?) {
        view?.setShowLoadingIndicator(false)
        showError(error)
    }

    /**
     * No add or edit is started by this presenter, so no indicator was set; a success only redraws
     * the list.
     */
    override fun onAddDriverSuccess(driver: Driver) {
        view?.reloadContentView()
    }

    override fun onAddDriverFailure(error: Throwable?) {
        // NOP
    }

    override fun onEditDriverSuccess(driver: Driver) {
        view?.reloadContentView()
    }

    override fun onEditDriverFailure(error: Throwable?) {
        // NOP
    }

    /**
     * A refresh reuses the same request id so its result passes the filter in the fetch callbacks.
     */
    override fun onSwipeRefresh() {
        DriversEngineImpl.fetchDrivers(DRIVERS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID)
    }

    override fun getNumberOfSections(): Int {
        // The suggested section exists only while there are suggested drivers, so section 1
        // disappears when that list is empty.
        return if (suggestedDrivers.isEmpty()) 1 else 2
    }

    override fun getNumberOfItems(section: Int): Int {
        when (section) {
            DRIVERS_SECTION -> {
                return drivers.size
            }
            SUGGESTED_DRIVERS_SECTION -> {
                return suggestedDrivers.size
            }
        }
        return 0
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        val result = View(parent.context)
        // The header is an empty spacer of fixed height; the footer below is built the same way.
        result.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt())
        return result
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return DriverSectionView(parent.context)
    }

    override fun onSectionViewCreated(view: View, section: Int) {
        if (view !is DriverSectionView) {
            return
        }
        val sectionView: DriverSectionView = view
        when (section) {
            DRIVERS_SECTION -> {
                sectionView.setTitle(applicationContext.resources.getString(R.string.smartconnect__section_drivers))
                // The header shows the number of entries in its section.
                sectionView.setValue(drivers.size.toString())
            }
            SUGGESTED_DRIVERS_SECTION -> {
                sectionView.setTitle(applicationContext.resources.getString(R.string.smartconnect__section_suggested_drivers))
                sectionView.setValue(suggestedDrivers.size.toString())
                sectionView.setDescription(applicationContext.resources.getString(R.string.smartconnect__section_suggested_drivers_description))
            }
        }
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return SettingsLeftIconItemView(parent.context)
    }

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        if (view !is SettingsLeftIconItemView) {
            return
        }
        val itemView = view

        val driver = getDriver(section, item)
        if (driver == null) {
            return
        }

        itemView.setTitle(driver.firstname + " " + driver.lastname)

        // driver.color must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        var colorStartValue = Color.parseColor(driver.color)
        // The gradient end is derived from the start colour; when no mapping exists the default
        // second colour is used.
        var colorEndValue = SmartConnectUtils.mapGradientColor(driver.color)?.let { Color.parseColor(it) }
                ?: applicationContext.resources.getColor(R.color.connectedcar__driver_default_second_color)

        itemView.setLeftIconBackground(colorStartValue, colorEndValue)
        itemView.setLeftIconFirstChar(driver.initial)

        when (section) {
            DRIVERS_SECTION -> {
                itemView.setSwitchVisibility(false)
                // Item views may be reused across sections, so each branch sets or clears the
                // click listener and switch state explicitly.
                view.setOnClickListener { _ ->
                    onDriverItemClick(driver)
                }
            }
            SUGGESTED_DRIVERS_SECTION -> {
                itemView.setSwitchVisibility(true)
                // Detach the old listener first so resetting the switch doesn't trigger it
                itemView.setSwitchCheckedChangeListener(null)
                itemView.setSwitchChecked(false)
                itemView.setSwitchCheckedChangeListener { _, _ ->
                    onSelectSuggestedDriver(driver)
                }
                // Suggested rows act only through the switch; a reused view must not keep a stale
                // detail-opening listener.
                view.setOnClickListener(null)
            }
        }
    }

    /**
     * Null means every item uses the single view type from onCreateItemView.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        return null
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        val result = View(parent.context)
        result.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt())
        return result
    }

    override fun shouldShowFooterView(): Boolean {
        return true
    }

    companion object {
        private val DRIVERS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID = "DRIVERS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"

        private val DRIVERS_SECTION = 0
        private val SUGGESTED_DRIVERS_SECTION = 1
    }
}
