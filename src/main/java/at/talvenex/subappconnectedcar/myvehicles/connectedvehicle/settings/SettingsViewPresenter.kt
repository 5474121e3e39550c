/*
 * Shows the vehicle settings tab as a one-section list built from the fixed item list of
 * SmartConnectSettingsManagerImpl. The presenter is its own StackViewDelegate and
 * StackViewDataSource. In onViewCreated it gives itself to the GenericRecyclerViewAdapter, which
 * then asks it for counts, view types and header, footer and row views, and has it bind each row.
 * Tapping a row passes the item's type string to handleNavigation. That calls an open method,
 * which pushes a ContentFragmentInfoImpl onto the injected SharedNavigationController with a
 * slide-in-from-right animation. Dependencies are injected in the init block, so the lateinit
 * fields are set before any override can run.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import at.talvenex.android.analytics.AnalyticsHelper
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode.VehiclesAlarmModeFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.DriversFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.InformationFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsManagerImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SmartConnectSettingsItem
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.NotificationCategoryFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.PersonalZonesListFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.RulesFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsTitleSubtitleItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListFragment

import javax.inject.Inject

class SettingsViewPresenter : GenericViewPresenter<SettingsView>(),
    TabBarViewPresenter, StackViewDelegate, StackViewDataSource {
    /**
     * Needs the injected applicationContext, which the init block sets while the presenter is
     * constructed.
     */
    override fun getTitle(): String {
        return applicationContext!!.resources.getString(R.string.cc_tab_bar_controller_settings_item_title)
    }

    /**
     * Filled by SmartConnectSubApp.appComponent in the init block, together with
     * mNavigationController.
     */
    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Null until setVehicleId is called. The only reader is the modify-tags delegate, which passes
     * it, possibly still null, to ModifyTagsListFragment.newInstance.
     */
    private var mVehicleId: Int? = null
    /**
     * Read once at construction. Its size gives the row count, and each element's type picks the
     * row's view type and its click target.
     */
    private val settingsItems: List<SmartConnectSettingsItem> = SmartConnectSettingsManagerImpl.settingsItems
    /**
     * Shared by onViewCreated, which attaches it, and onBecameVisible, which refreshes it.
     */
    private val adapter: GenericRecyclerViewAdapter = GenericRecyclerViewAdapter()
    override fun getViewPager(): ViewPager? {

        // not supported
        return null
    }

    /**
     * Only stores the id. Nothing is reloaded here, because the id is used only when the
     * modify-tags fragment is created later.
     */
    override fun setVehicleId(vehicleId: Int?) {
        mVehicleId = vehicleId
    }

    /**
     * Vehicle switches are ignored on this tab, and the delegate is not kept.
     */
    override fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {}

    /**
     * The delegate is registered before the adapter is attached, so the first layout already asks
     * this presenter for its sections and rows.
     */
    override fun onViewCreated(view: SettingsView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter!!.updateDelegateAndNotifyDataSetChanged(this)
        view.setAdapter(adapter)
    }

    /**
     * Maps a settings item's type string to a screen. A type with no matching branch makes the tap
     * do nothing; for example, "ALARM_MODE" opens the alarm mode screen, and an unlisted string
     * falls through.
     */
    private fun handleNavigation(type: String) {
        when (type) {
            "DRIVERS" -> openDrivers()
            "ALARM_MODE" -> openAlarmMode()
            "PERSONAL_ZONES" -> openPersonalZones()
            "RULES" -> openRules()
            "NOTIFICATIONS" -> openNotification()
            "CATEGORIES" -> openModifyTags()
            "INFORMATION_AND_FITMENT_GUIDE" -> openInformation()
        }
    }

    /**
     * Unlike the other open methods, this one builds an inline delegate. The delegate creates the
     * fragment only when the navigation controller asks for it, so it uses whatever mVehicleId
     * holds at that moment. onPrepareFragment is left empty.
     */
    private fun openModifyTags() {
        mNavigationController!!.setContentFragment(
            ContentFragmentInfoImpl(
                ModifyTagsListFragment.SMODIFYTRIPSFRAGMENT, object : NavigationControllerDelegate {
                    override fun createNewFragment(fragmentTag: String): Fragment {
                        return ModifyTagsListFragment.newInstance(mVehicleId)
                    }

                    override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
                    }
                }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
            )
        )
    }

    /**
     * The fragment's own nested delegate creates the screen. The string tag goes with it in the
     * ContentFragmentInfoImpl.
     */
    private fun openAlarmMode() {
        val navigationControllerDelegate: NavigationControllerDelegate =
            VehiclesAlarmModeFragment.VehiclesAlarmModeFragmentNavigationControllerDelegate()
        val vehiclesAlarmModeContentFragmentInfo = ContentFragmentInfoImpl(
            "VEHICLES_ALARM_MODE_FRAGMENT_TAG",
            navigationControllerDelegate, true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        )
        mNavigationController!!.setContentFragment(vehiclesAlarmModeContentFragmentInfo)
    }

    /**
     * Same pattern as openAlarmMode, with the drivers fragment's delegate and its own tag.
     */
    private fun openDrivers() {
        val driversFragmentNavigationControllerDelegate: NavigationControllerDelegate =
            DriversFragment.DriversFragmentNavigationControllerDelegate()
        val driversFragmentContentFragmentInfo: ContentFragmentInfo = ContentFragmentInfoImpl(
            "DRIVERS_FRAGMENT_TAG",
            driversFragmentNavigationControllerDelegate, true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        )
        mNavigationController!!.setContentFragment(driversFragmentContentFragmentInfo)
    }

    /**
     * Same pattern, with the rules fragment's delegate.
     */
    private fun openRules() {
        val rulesFragmentNavigationControllerDelegate: NavigationControllerDelegate =
            RulesFragment.RulesFragmentNavigationControllerDelegate()
        val rulesFragmentContentFragmentInfo: ContentFragmentInfo = ContentFragmentInfoImpl(
            "RULES_FRAGMENT_TAG",
            rulesFragmentNavigationControllerDelegate, true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        )
        mNavigationController!!.setContentFragment(rulesFragmentContentFragmentInfo)
    }

    /**
     * Same pattern, built in place for the notification category fragment.
     */
    private fun openNotification() {
        val notificationCategoryFragmentContentFragmentInfo: ContentFragmentInfo =
            ContentFragmentInfoImpl(
                "sNotificationCategoryFragmentTag",
                NotificationCategoryFragment.NotificationCategoryFragmentNavigationControllerDelegate(),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
            )
        mNavigationController!!.setContentFragment(notificationCategoryFragmentContentFragmentInfo)
    }

    /**
     * Same pattern for the personal zones list.
     */
    private fun openPersonalZones() {
        val personalZonesListFragmentContentFragmentInfo: ContentFragmentInfo = ContentFragmentInfoImpl(
            "sPersonalZonesListFragmentTag",
            PersonalZonesListFragment.PersonalZonesListNavigationControllerDelegate(),
            true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        )
        mNavigationController!!.setContentFragment(personalZonesListFragmentContentFragmentInfo)
    }

    /**
     * Opens the information screen only when there is a current user with at least one connected
     * vehicle. A null user, a null vehicle list or an empty list makes the tap a no-op.
     */
    private fun openInformation() {
        val user: User? = UserEngine.getInstance().getCurrentUser()
        val vehicles: List<GsonUserResponse.Vehicle>? = user?.getUserConnectedVehicles()
        if (vehicles != null) {
            if (vehicles.size > 0) {
                val informationContentFragmentInfo: ContentFragmentInfo = ContentFragmentInfoImpl(
                    "sInformationFragmentTag",
                    InformationFragment.InformationNavigationControllerDelegate(),
                    true,
                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                )
                mNavigationController!!.setContentFragment(informationContentFragmentInfo)
            }
        }
    }

    override fun shouldHideActionBar(): Boolean {
        return false
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun shouldShowFooterView(): Boolean {
        return true
    }

    /**
     * There is always one section, so getNumberOfItems and the other per-section calls do not need
     * the section index.
     */
    override fun getNumberOfSections(): Int {
        return 1
    }

    override fun getNumberOfItems(section: Int): Int {
        return settingsItems.size
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * The header is an empty spacer: full width, with a height equal to the padding_top_level
     * dimension truncated to whole pixels by toInt.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        val headerView = View(parent.getContext())
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.getContext().getResources().getDimension(R.dimen.padding_top_level).toInt()
        )
        headerView.setLayoutParams(params)
        return headerView
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.getContext())
    }

    /**
     * An index outside settingsItems gives null. An ALARM_MODE item gives TITLE_SUBTITLE_ITEM_VIEW
     * (1), and every other item gives DEFAULT_ITEM_VIEW (0). For example, a "RULES" item at index
     * 2 gives 0.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        return if (item >= 0 && item < settingsItems.size) {
            if (settingsItems[item].type == "ALARM_MODE") {
                TITLE_SUBTITLE_ITEM_VIEW
            } else {
                DEFAULT_ITEM_VIEW
            }
        } else null
    }

    /**
     * Any view type other than the two constants gets a plain empty View. That view still receives
     * the click listener in onItemViewCreated.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            DEFAULT_ITEM_VIEW -> SettingsItemView(parent.getContext())
            TITLE_SUBTITLE_ITEM_VIEW -> SettingsTitleSubtitleItemView(parent.getContext())
            else -> View(parent.getContext())
        }
    }

    /**
     * Expects item to be a valid index into settingsItems, since it indexes the list directly. The
     * two checks are independent. An alarm row in a title-subtitle view gets a title, a subtitle
     * built from applicationContext, and a divider. A SettingsItemView gets only its title.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        val settingsItem: SmartConnectSettingsItem = settingsItems[item]
        if (settingsItem.type == "ALARM_MODE" && view is SettingsTitleSubtitleItemView) {
            val alarmModeSettingsView: SettingsTitleSubtitleItemView =
                view
            alarmModeSettingsView.setTitle(settingsItem.getTitle())
            alarmModeSettingsView.setSubtitle(
                SettingsViewHelper.Companion.getSubtitleForAlarmMode(
                    applicationContext
                )
            )
            alarmModeSettingsView.setShowDivider(true)
        }
        if (view is SettingsItemView) {
            val settingsView: SettingsItemView = view
            settingsView.setTitle(settingsItem.getTitle())
        }
        // The listener captures this row's item, so each rebind replaces it with the current
        // item's type.
        view.setOnClickListener {
            handleNavigation(settingsItem.type)
        }
    }

    /**
     * Same spacer as the header, so the list has equal padding above and below.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        val headerView = View(parent.getContext())
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.getContext().getResources().getDimension(R.dimen.padding_top_level).toInt()
        )
        headerView.setLayoutParams(params)
        return headerView
    }

    /**
     * Needs no setup, because onCreateSectionView returns an empty View.
     */
    override fun onSectionViewCreated(view: View, section: Int) {
    }

    /**
     * No expanded view is offered.
     */
    override fun getExpandedView(parent: ViewGroup): View? {
        return null
    }

    /**
     * Records the settings page view each time the tab is shown. It then refreshes the adapter
     * from this delegate, so rows such as the alarm mode subtitle are bound again with current
     * values.
     */
    override fun onBecameVisible() {
        val analyticsHelper: AnalyticsHelper? =
            AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java)
        (analyticsHelper as ConnectedCarAnalyticsHelper).trackPageSettings()
        adapter!!.updateAccordingToDelegateAndNotifyDataSetChanged()
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateItemView. The two must stay
     * in step.
     */
    companion object {
        private const val DEFAULT_ITEM_VIEW = 0
        private const val TITLE_SUBTITLE_ITEM_VIEW = 1
    }

    /**
     * Declared after the property initializers, so it runs once settingsItems and adapter exist,
     * and it fills the lateinit fields.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
    }
}
